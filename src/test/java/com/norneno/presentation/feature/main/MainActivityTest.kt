package com.norneno.presentation.feature.main

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper.getMainLooper
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norneno.PIZZA
import com.norneno.R
import com.norneno.StandInServer
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.locations.Country
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.domain.utility.DomainUtils
import com.norneno.fromJson
import com.norneno.presentation.base.dialog.UpdateAppDialog
import com.norneno.presentation.feature.locations.activity.LocationActivity
import com.norneno.presentation.feature.locations.activity.LocationListActivity
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.presentation.feature.main.adapter.LeftMenuAdapter
import com.norneno.presentation.feature.sale.fragment.SalesFragment
import com.norneno.waitFor
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The main screen and the location choice, launched as the launcher starts the app, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val server = StandInServer()

    private val app get() = RuntimeEnvironment.getApplication()

    //region helpers

    private fun launch(): MainActivity =
            Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

    private fun launchFrom(intent: Intent): MainActivity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * The next started screen of the class, skipping the others.
     */
    private fun started(cls: Class<out Activity>): Intent {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("${cls.simpleName} was not started")
            if (intent.component?.className == cls.name) return intent
        }
    }

    private fun storeLocation(cityId: Int, districtId: Int) {
        val country = fromJson<Array<Country>>(server.control("locations")).single()
        LocationPref.country = country
        LocationPref.city = country.cityList!!.first { it.id == cityId }
        LocationPref.district = LocationPref.city!!.districts!!.first { it.id == districtId }
    }

    private fun View.findText(text: String): TextView? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).findText(text) }.firstOrNull()
        else -> null
    }

    /**
     * Taps the text as a user would: on the nearest clickable view that holds it.
     */
    private fun Activity.tap(text: String) {
        var view: View? = window.decorView.findText(text) ?: throw AssertionError("no \"$text\" on screen")
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        shadowOf(getMainLooper()).idle()
    }

    /**
     * Picks the row from the list the screen opened, and hands the result back.
     */
    private fun Activity.pick(name: String, search: String? = null) {
        val request = shadowOf(this).nextStartedActivityForResult
        val list = Robolectric.buildActivity(LocationListActivity::class.java, request.intent).setup().get()
        if (search != null) {
            val toolbar = list.findViewById<Toolbar>(R.id.location_list_toolbar)!!
            (toolbar.menu.findItem(R.id.menu_location_search).actionView as SearchView).setQuery(search, false)
            shadowOf(getMainLooper()).idle()
            assertEquals(1, list.findViewById<RecyclerView>(R.id.activity_location_recycler)!!.adapter!!.itemCount)
        }
        list.tap(name)
        assertTrue(list.isFinishing)
        shadowOf(this).receiveResult(request.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        shadowOf(getMainLooper()).idle()
    }

    private fun MainActivity.drawer(): LeftMenuAdapter {
        val drawer = findViewById<DrawerLayout>(R.id.main_activity_view)!!
        drawer.openDrawer(GravityCompat.START)
        shadowOf(getMainLooper()).idle()
        return findViewById<RecyclerView>(R.id.recycler_view_left_drawer)!!.adapter as LeftMenuAdapter
    }

    private fun MainActivity.waitForMenu() = waitFor { drawer().itemCount > 1 }

    private fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * The branch the server has this device's push token registered for.
     */
    private fun registeredBranch(): Int? = JsonParser().parse(server.control("devices")).asJsonObject
            .get(DomainUtils.createNewUUID(app))?.asJsonObject
            ?.takeIf { it["push_token"].asString == FirebaseMessaging.getInstance().token.result }?.get("branch_id")?.asInt

    //endregion

    @Test
    fun firstLaunchChoosesTheLocationThenShowsTheDrawer() {
        launch()
        val location = Robolectric.buildActivity(LocationActivity::class.java, started(LocationActivity::class.java)).setup().get()
        waitFor { location.window.decorView.findText("City") != null }
        // The only country is taken at once; the city and the district are picked from lists.
        location.tap("City")
        location.pick("Oslo")
        location.pick("Grunerlokka", search = "LOKKA")
        assertEquals("Grunerlokka", LocationPref.district!!.name)
        waitFor { registeredBranch() == 1 }

        val main = launchFrom(started(MainActivity::class.java))
        main.waitForMenu()
        val drawer = main.drawer()
        assertEquals(MenuTypeItem.HEADER to "Grunerlokka", drawer.getItem(0).let { it.type to it.title })
        assertTrue(main.window.decorView.findText("Grunerlokka") != null)
        assertEquals("Menu", main.title.toString())
    }

    @Test
    fun storedLocationOpensTheMenuWithItsSections() {
        storeLocation(10, 11)
        val main = launch()
        main.waitForMenu()
        val drawer = main.drawer()
        assertEquals(listOf(MenuTypeItem.HEADER, MenuTypeItem.LOCATION, MenuTypeItem.MENU, MenuTypeItem.SALE, MenuTypeItem.BASKET,
                MenuTypeItem.ORDER_HISTORY, MenuTypeItem.REVIEWS, MenuTypeItem.CHAT, MenuTypeItem.NOTIFICATION, MenuTypeItem.ABOUT,
                MenuTypeItem.PHONE), (0 until drawer.itemCount).map { drawer.getItem(it).type })
        assertEquals("Menu", main.title.toString())
        // The settings' theme is stored, and the header and the accent follow it.
        waitFor { SettingsPref.getColorAccent() == "E64A19" }
    }

    @Test
    fun drawerOpensSectionsAndBackLeavesOnlyAfterAsking() {
        storeLocation(10, 11)
        val main = launch()
        main.waitForMenu()
        main.tap("Sales")
        assertEquals("Sales", main.title.toString())
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) is SalesFragment)
        main.onBackPressed()
        assertEquals("Menu", main.title.toString())
        assertFalse(main.isFinishing)

        main.basket.addFoodItem(fromJson<Food>(PIZZA).apply { parameterCount = 1 })
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals(main.getString(R.string.basket_clear_before_exit), dialog().message())
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
        assertTrue(main.basket.isEmpty())
        assertTrue(main.isFinishing)
    }

    @Test
    fun changingTheCityAsksAndEmptiesTheBasket() {
        storeLocation(10, 11)
        server.control("devices", """{"${DomainUtils.createNewUUID(app)}": {"branch_id": 1, "push_token": "${FirebaseMessaging.getInstance().token.result}"}}""")
        val main = launch()
        main.waitForMenu()
        main.basket.addFoodItem(fromJson<Food>(PIZZA).apply { parameterCount = 1 })
        main.tap("Sentrum")
        val location = Robolectric.buildActivity(LocationActivity::class.java, started(LocationActivity::class.java)).setup().get()
        waitFor { location.window.decorView.findText("City") != null }
        location.tap("City")
        assertEquals(main.getString(R.string.location_clear_basket_dialog), dialog().message())
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick()
        location.pick("Bergen")
        location.pick("Fana")
        assertTrue(main.basket.isEmpty())
        assertEquals(22, LocationPref.districtId)
        // The device's registration moves to the new branch.
        waitFor { registeredBranch() == 2 }
        val next = started(MainActivity::class.java)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        launchFrom(next).waitForMenu()
    }

    @Test
    fun callUsOpensTheDialerWithTheDistrictsPhone() {
        storeLocation(10, 12)
        val main = launch()
        main.waitForMenu()
        // It is the drawer's last row: the user scrolls to it.
        main.findViewById<RecyclerView>(R.id.recycler_view_left_drawer)!!.scrollToPosition(main.drawer().itemCount - 1)
        shadowOf(getMainLooper()).idle()
        main.tap("Call us")
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+47 221 23 457", dial.data.toString())
    }

    @Test
    fun newerVersionAsksToUpdateAndDeprecatedApiForcesIt() {
        storeLocation(10, 11)
        server.control("app", """{"latest_version": "4.2.0", "min_api_version": "4.0.0"}""")
        launch()
        waitFor { ShadowDialog.getShownDialogs().any { it is UpdateAppDialog } }
        val update = ShadowDialog.getShownDialogs().first { it is UpdateAppDialog } as UpdateAppDialog
        assertEquals(app.getString(R.string.error_old_version_app, "4.2.0"), update.message())
        assertTrue(shadowOf(update).isCancelable)

        // The version is checked once a day; the server stops supporting this one meanwhile.
        SettingsPref.timeToShowUpdateDialog = 0
        server.control("app", """{"latest_version": "5.0.0", "min_api_version": "5.0.0"}""")
        launch()
        waitFor { ShadowDialog.getShownDialogs().count { it is UpdateAppDialog } == 2 }
        val forced = ShadowDialog.getShownDialogs().last { it is UpdateAppDialog } as UpdateAppDialog
        assertEquals(app.getString(R.string.error_not_support_api), forced.message())
        assertFalse(shadowOf(forced).isCancelable)
        forced.getButton(Dialog.BUTTON_POSITIVE).performClick()
        assertTrue(forced.isShowing)
        assertTrue(shadowOf(app).nextStartedActivity.data.toString().startsWith("market://details?id="))
    }

    @Test
    fun districtTheServerNoLongerKnowsSendsBackToTheLocationChoice() {
        storeLocation(10, 11)
        server.control("errors", """{"items": {"description": "NOT FIND DISTRICT"}}""")
        launch()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.error_find_district_branch), dialog().message())
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
        assertTrue(started(LocationActivity::class.java).flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
