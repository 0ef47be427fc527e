/*
 * For each test, before launches the Python script as a child process and reads its address from
 * the first line it prints. It then sets that address in the norneno.server property, clears
 * NetworkUtility's Retrofit and resets the preferences; after undoes all of it. control and hold
 * act on that running process. waitFor drives the main looper until the server's work reaches the
 * screens.
 */
package com.norneno

import android.os.Looper
import android.provider.Settings
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.data.pref.UserPref
import com.norneno.data.ws.network.NetworkUtility
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Starts the stand-in server (stubs/server.py) on a free port for each test and points the app at
 * it through the norneno.server property. control() reads or replaces its state.
 */
class StandInServer : ExternalResource() {

    /**
     * Must end in a slash, since control appends its path directly.
     */
    lateinit var url: String
    private lateinit var process: Process

    override fun before() {
        // The script is looked up in stubs beside the working directory's folder, so tests have to
        // run from the module's directory.
        val script = File(File(System.getProperty("user.dir")).parentFile, "stubs/server.py")
        // Port 0 leaves the pick of a free port to the server; stderr is merged into the same
        // stream as stdout, so the first line read is whatever the process prints first.
        process = ProcessBuilder("python3", script.path, "--port", "0").redirectErrorStream(true).start()
        // Blocks until that first line arrives; everything after "listening on " becomes the base
        // address.
        url = process.inputStream.bufferedReader().readLine().substringAfter("listening on ").trim()
        System.setProperty("norneno.server", url)
        NetworkUtility.clearRetrofit()
        // A device has an id, which Robolectric leaves unset; the app names itself by it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // Clears the stored preferences before the app starts.
        newInstall()
    }

    override fun after() {
        // Clears again, so whatever this test stored cannot reach the next one.
        newInstall()
        process.destroy()
        System.clearProperty("norneno.server")
        NetworkUtility.clearRetrofit()
    }

    /**
     * The preferences keep their values in memory from one test to the next, and the app sends its
     * push token at start when a location is stored: each test starts and ends as a new install.
     */
    private fun newInstall() {
        LocationPref.clear()
        SettingsPref.clear()
        UserPref.clear()
    }

    /**
     * Holds the answers back, as a slow network does, until released: the server process stops.
     */
    fun hold(held: Boolean) {
        // SIGSTOP freezes the whole server process, so requests stay open without an answer until
        // SIGCONT; waitFor waits only for kill itself.
        ProcessBuilder("kill", if (held) "-STOP" else "-CONT", "${process.pid()}").start().waitFor()
    }

    /**
     * GET /_control/<dataset>, or POST the body there to replace it.
     */
    fun control(dataset: String, body: String? = null): String {
        // Dataset "menu", for example, gives <url>_control/menu.
        val connection = URL("${url}_control/$dataset").openConnection() as HttpURLConnection
        // Without a body this stays a GET; doOutput has to be set before the output stream is
        // opened.
        if (body != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // Reading the answer completes the request; an error status makes inputStream throw an
        // IOException.
        return connection.inputStream.bufferedReader().use { it.readText() }
    }
}

/**
 * Runs the main looper until the condition holds: answers reach the screens through it.
 */
fun waitFor(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        // check throws IllegalStateException "timed out" after the timeout. The condition is
        // tested first, so one that already holds returns without running the looper.
        check(System.currentTimeMillis() < end) { "timed out" }
        // idle runs only what is due now; the sleep gives the server's answer time to arrive on
        // other threads between rounds.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
