/*
 * Both tests start with a stored location. The push test feeds the messaging service one message
 * per type, finds the notification it posted by its text, fires its content intent and builds the
 * activity it started. The shortcut test starts the app, reads the shortcuts it published,
 * launches each one's intent and checks that resetting settings removes them. open is the check
 * both share: the expected fragment in the container and the matching title.
 */
package com.norneno.data.ws.services

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Bundle
import android.support.v4.app.Fragment
import com.google.firebase.messaging.RemoteMessage
import com.norneno.R
import com.norneno.StandInServer
import com.norneno.launchMain
import com.norneno.launcherIntent
import com.norneno.presentation.feature.basket.fragment.BasketFragment
import com.norneno.presentation.feature.history.fragment.HistoryListFragment
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.presentation.feature.menu.fragment.MenuFragment
import com.norneno.presentation.feature.notification.fragment.NotificationListFragment
import com.norneno.presentation.feature.sale.fragment.SalesFragment
import com.norneno.storeLocation
import com.norneno.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Pushes and launcher shortcuts open the main screen on their sections, against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner::class)
class PushAndShortcutsTest {

    @get:Rule
    val server = StandInServer()

    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs after the rule's before has cleared the preferences, so each test starts with the
     * default city and district stored.
     */
    @Before
    fun chooseSentrum() = server.storeLocation()

    /**
     * Starts the main screen as the intent asks and waits until the menu has loaded and the
     * section shows, with its title.
     */
    private fun open(intent: Intent, section: Class<out Fragment>, title: String): MainActivity {
        // launchMain first waits for the drawer's menu.
        val main = launchMain(intent)
        // Classes are compared exactly, so a subclass of the section would not match; waits up to
        // waitFor's ten seconds.
        waitFor { main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)?.javaClass == section }
        // The screen's title must read the section's name, e.g. "Sales".
        assertEquals(title, main.title.toString())
        return main
    }

    @Test
    fun pushOfEachTypeOpensItsSection() {
        // One service instance handles the three messages in turn.
        val service = Robolectric.buildService(NorneNoMessagingService::class.java).create().get()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Each type is paired with the section it should open and that section's title.
        listOf(Triple("ORDER", HistoryListFragment::class.java, "Order history"),
                Triple("SALE", SalesFragment::class.java, "Sales"),
                Triple("PLAIN", NotificationListFragment::class.java, "Notifications")).forEach { (type, section, title) ->
            service.onMessageReceived(RemoteMessage(Bundle().apply {
                putString("type", type)
                putString("title", "News")
                putString("message", "A $type push")
            }))
            // single picks this type's notification from all posted so far and fails if no
            // notification, or more than one, carries the text.
            val notification = notifications.allNotifications.single { shadowOf(it).contentText == "A $type push" }
            assertEquals("News", shadowOf(notification).contentTitle)
            // Sending the PendingIntent records an activity start, whose intent
            // nextStartedActivity then hands to open.
            notification.contentIntent.send()
            open(shadowOf(app).nextStartedActivity, section, title)
        }
    }

    @Test
    fun shortcutsOpenTheirSectionsUntilSettingsAreReset() {
        val shortcutManager = app.getSystemService(ShortcutManager::class.java)
        // Shortcuts are read only after the main screen has shown its menu.
        val main = open(launcherIntent(), MenuFragment::class.java, "Menu")
        // Keyed by label, so the set check below fails on a missing, extra or renamed shortcut.
        val shortcuts = shortcutManager.dynamicShortcuts.associateBy { it.shortLabel.toString() }
        assertEquals(setOf("Basket", "Order history"), shortcuts.keys)
        // A running app's task is cleared, so that the section opens.
        assertTrue(shortcuts.values.all { it.intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 })
        // Each shortcut's intent builds a new main screen, which must open the section its extra
        // names.
        open(shortcuts.getValue("Basket").intent, BasketFragment::class.java, "Basket")
        open(shortcuts.getValue("Order history").intent, HistoryListFragment::class.java, "Order history")

        // Called through the running screen's controller; the next line expects no dynamic
        // shortcut to be left after the reset.
        main.norneNoController.resetAllSettings()
        assertTrue(shortcutManager.dynamicShortcuts.isEmpty())
    }
}
