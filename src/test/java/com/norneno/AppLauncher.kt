/*
 * start follows the app's own activity starts. It builds each started activity through Robolectric
 * with the intent it was started with, lets it settle, and repeats until none is pending, so the
 * last one built is the front screen. That screen's visible texts and any showing dialog are then
 * printed, and its decor view is drawn into a bitmap saved as PNG.
 */
package com.norneno

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Runs the app as a device would, against the stand-in server: the launcher starts MainActivity,
 * each screen the app starts comes to the front, and once the screens have loaded the text on the
 * front screen is printed and the screen saved as target/screen.png. The README's Start command
 * runs it; the test run skips it, its name not ending in Test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @get:Rule
    val server = StandInServer()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The first screen comes from the launcher intent, as a tap on the app icon would start
        // it.
        var screen = start(launch)
        while (true) {
            settle()
            // nextStartedActivity removes and returns the next intent an activity asked to start;
            // null means none are left.
            val next = shadowOf(app).nextStartedActivity ?: break
            screen = start(next)
        }
        println("---- ${screen.javaClass.simpleName} ----")
        screen.window.decorView.texts().forEach { println(it) }
        // A dialog draws in its own window, so the screen's texts miss it; only a dialog still
        // showing is printed.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog -> dialog.window!!.decorView.texts().forEach { println("[dialog] $it") } }

        val view = screen.window.decorView
        // The size is the laid-out decor view's, so the picture matches the screen; a zero size
        // would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory; absoluteFile only makes the printed path
        // complete.
        val file = File("target/screen.png").absoluteFile
        // PNG is lossless, so the quality of 100 changes nothing.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("---- screenshot: $file")
    }

    /**
     * Loads the activity class the intent names; an intent without a component fails at !!.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /**
     * Lets the screens load: the server's answers reach them through the main looper.
     */
    private fun settle() {
        // Thirty steps of 100 ms, about three seconds of looper time and of wall time: the answers
        // come from another process, so moving the looper's clock alone would not bring them.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    /**
     * Unlike the isShown check in AppDriver's texts, this stops at any view that is not VISIBLE
     * and drops blank texts.
     */
    private fun View.texts(): List<String> = when {
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOfNotNull(text?.toString()?.takeIf { it.isNotBlank() })
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
