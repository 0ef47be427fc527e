package com.norneno.data.ws.services

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Bundle
import android.support.v4.app.Fragment
import com.google.firebase.messaging.RemoteMessage
import com.norneno.R
import com.norneno.StandInServer
import com.norneno.data.dto.locations.Country
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.data.pref.UserPref
import com.norneno.fromJson
import com.norneno.presentation.feature.basket.fragment.BasketFragment
import com.norneno.presentation.feature.history.fragment.HistoryListFragment
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.presentation.feature.menu.fragment.MenuFragment
import com.norneno.presentation.feature.notification.fragment.NotificationListFragment
import com.norneno.presentation.feature.sale.fragment.SalesFragment
import com.norneno.waitFor
import org.junit.After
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

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The preferences keep their values in memory across tests: each test ends as a new install.
     */
    @After
    fun newInstall() {
        LocationPref.clear()
        SettingsPref.clear()
        UserPref.clear()
    }

    @Before
    fun chooseSentrum() {
        newInstall()
        val country = fromJson<Array<Country>>(server.control("locations")).single()
        LocationPref.country = country
        LocationPref.city = country.cityList!!.first { it.id == 10 }
        LocationPref.district = LocationPref.city!!.districts!!.first { it.id == 11 }
    }

    /**
     * Starts the main screen as the intent asks and waits until the menu has loaded and the
     * section shows, with its title.
     */
    private fun open(intent: Intent, section: Class<out Fragment>, title: String): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)?.javaClass == section }
        assertEquals(title, main.title.toString())
        return main
    }

    @Test
    fun pushOfEachTypeOpensItsSection() {
        val service = Robolectric.buildService(NorneNoMessagingService::class.java).create().get()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        listOf(Triple("ORDER", HistoryListFragment::class.java, "Order history"),
                Triple("SALE", SalesFragment::class.java, "Sales"),
                Triple("PLAIN", NotificationListFragment::class.java, "Notifications")).forEach { (type, section, title) ->
            service.onMessageReceived(RemoteMessage(Bundle().apply {
                putString("type", type)
                putString("title", "News")
                putString("message", "A $type push")
            }))
            val notification = notifications.allNotifications.single { shadowOf(it).contentText == "A $type push" }
            assertEquals("News", shadowOf(notification).contentTitle)
            notification.contentIntent.send()
            open(shadowOf(app).nextStartedActivity, section, title)
        }
    }

    @Test
    fun shortcutsOpenTheirSectionsUntilSettingsAreReset() {
        val shortcutManager = app.getSystemService(ShortcutManager::class.java)
        val main = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, MenuFragment::class.java, "Menu")
        val shortcuts = shortcutManager.dynamicShortcuts.associateBy { it.shortLabel.toString() }
        assertEquals(setOf("Basket", "Order history"), shortcuts.keys)
        open(shortcuts.getValue("Basket").intent, BasketFragment::class.java, "Basket")
        open(shortcuts.getValue("Order history").intent, HistoryListFragment::class.java, "Order history")

        main.norneNoController.resetAllSettings()
        assertTrue(shortcutManager.dynamicShortcuts.isEmpty())
    }
}
