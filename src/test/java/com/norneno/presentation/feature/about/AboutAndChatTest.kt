/*
 * Drives the About and Support chat sections under Robolectric: each test stores a location on the
 * server rule, launches the main screen and opens a drawer section by its title. The About test
 * reads the visible texts and the ScheduleView rows. It then taps an address and the links,
 * checking each intent the shadow application recorded, so older intents must be drained before
 * the first tap. The chat tests take the URL the web view last loaded and talk to that page
 * directly over HTTP.
 */
package com.norneno.presentation.feature.about

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import com.norneno.R
import com.norneno.StandInServer
import com.norneno.data.pref.SettingsPref
import com.norneno.launchMain
import com.norneno.openSection
import com.norneno.presentation.feature.about.view.ScheduleView
import com.norneno.presentation.feature.chat.ChatMainFragment
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.storeLocation
import com.norneno.tap
import com.norneno.texts
import com.norneno.views
import com.norneno.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The drawer's About and Support chat sections, against the stand-in server, in Oslo, Sentrum.
 */
@RunWith(RobolectricTestRunner::class)
class AboutAndChatTest {

    /**
     * As a JUnit rule, the server wraps every test method in this class.
     */
    @get:Rule
    val server = StandInServer()

    /**
     * A getter rather than a stored value, so each read fetches the application of the test being
     * run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    //region helpers

    /**
     * The app started from the launcher with Oslo, Sentrum stored, its menu loaded, then the
     * drawer's section tapped.
     */
    private fun open(title: String): MainActivity {
        server.storeLocation()
        val main = launchMain()
        main.openSection(title)
        // The toolbar title switches to the section's title, which shows the drawer tap changed
        // sections before the caller looks for its views.
        assertEquals(title, main.title.toString())
        return main
    }

    /**
     * Pops the next intent from the application's queue of started activities; callers must drain
     * older entries first or they get a stale one.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    /**
     * The page that the support chat's web view loads.
     */
    private fun openChat(): String {
        val main = open("Support chat")
        // The fragment is found by its tag, and its root view is cast to WebView, so this fails if
        // that root is anything else.
        val chat = main.supportFragmentManager.findFragmentByTag(ChatMainFragment.TAG) as ChatMainFragment
        return shadowOf(chat.view as WebView).lastLoadedUrl
    }

    //endregion

    @Test
    fun aboutShowsTheDistrictsInfoAndOpensTheRouteAndTheLinks() {
        val main = open("About us")
        // The phone number comes with the server's answer, so the test waits for it before taking
        // one snapshot of the texts.
        waitFor { "+47 221 23 456" in main.texts() }
        val texts = main.texts()
        assertTrue(texts.containsAll(listOf("Pickup addresses", "Karl Johans gate 10", "Bygdoy alle 25")))
        // The week from Monday, in the district's hours.
        val week = main.window.decorView.views().filterIsInstance<ScheduleView>().map { row ->
            row.findViewById<TextView>(R.id.about_week_day)!!.text.toString() to row.findViewById<TextView>(R.id.about_work_time)!!.text.toString()
        }.toList()
        // Six weekdays share 10:00 - 22:00 and Sunday follows with 12:00 - 20:00, giving seven
        // pairs in Monday-first order.
        assertEquals(listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday").map { it to "10:00 - 22:00" } +
                ("Sunday" to "12:00 - 20:00"), week)
        assertTrue(texts.containsAll(listOf("Social networks", "VK", "Facebook", "Instagram")))

        // The tapped address's route: its point, its name and address.
        while (shadowOf(app).nextStartedActivity != null) Unit
        main.tap("Bygdoy alle 25")
        // This returns the route intent only because the loop above emptied the intents queued
        // during launch.
        val route = started()
        assertEquals(Intent.ACTION_VIEW, route.action)
        // The server's coordinates are read as floats.
        val point = "${59.9166f.toDouble()},${10.7127f.toDouble()}"
        // The data is URI-decoded so that the name and the address compare as plain text.
        assertEquals("geo:$point?q=$point(NorneNo Frogner, Bygdoy alle 25)", Uri.decode(route.dataString))

        main.tap("Facebook")
        assertEquals(Uri.parse("https://facebook.com/norneno.demo"), started().data)
        main.tap("+47 221 23 456")
        assertEquals(Uri.parse("tel:+47 221 23 456"), started().data)
    }

    @Test
    fun chatOpensTheChatPageOfTheSettingsWidget() {
        val page = openChat()
        assertEquals("${server.url}chat/demo-widget?visitor=${SettingsPref.getDeviceUuid()}", page)
    }

    @Test
    fun chatPageKeepsTheMessagesSentAndRefusesAnEmptyOne() {
        val page = openChat()
        // Posts one form-encoded message to the chat page and returns the HTTP status; setting
        // doOutput makes HttpURLConnection send a POST.
        fun send(text: String): Int = (URL(page).openConnection() as HttpURLConnection).run {
            doOutput = true
            outputStream.use { it.write("message=${URLEncoder.encode(text, "UTF-8")}".toByteArray()) }
            responseCode
        }
        assertEquals(listOf(200, 200, 400), listOf("Hello", "Is the pizza vegan?", " ").map { send(it) })
        // The non-greedy group takes each list item on its own; a greedy one would span from the
        // first <li> to the last </li>.
        assertEquals(listOf("Hello", "Is the pizza vegan?"), Regex("<li>(.*?)</li>").findAll(URL(page).readText()).map { it.groupValues[1] }.toList())
    }
}
