/*
 * Tests the first launch, the drawer, location changes, version checks and a server error, each
 * started through launchMain and checked against the intents the shadow application records.
 * started pops queued intents until one for the wanted class turns up, so screens started along
 * the way are skipped. pick builds LocationListActivity from the recorded request, can filter it
 * through the toolbar's SearchView, taps a row and returns the list's result to the caller by
 * hand. registeredBranch reads the server's device registry by the device UUID and reports a
 * branch only when the stored push token equals Firebase's. Tests change the server's answers
 * through server.control before launching.
 */
package com.norneno.presentation.feature.main

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper.getMainLooper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import com.norneno.PIZZA
import com.norneno.R
import com.norneno.StandInServer
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.dialog
import com.norneno.domain.utility.DomainUtils
import com.norneno.findText
import com.norneno.fromJson
import com.norneno.launchMain
import com.norneno.message
import com.norneno.openDrawer
import com.norneno.openSection
import com.norneno.renameFood
import com.norneno.presentation.base.dialog.UpdateAppDialog
import com.norneno.presentation.feature.locations.activity.LocationActivity
import com.norneno.presentation.feature.locations.activity.LocationListActivity
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.presentation.feature.sale.fragment.SalesFragment
import com.norneno.storeLocation
import com.norneno.tap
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

    /**
     * The next started screen of the class, skipping the others.
     */
    private fun started(cls: Class<out Activity>): Intent {
        while (true) {
            // An empty queue ends the loop with an AssertionError, so a screen that never started
            // fails the test instead of hanging it.
            val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("${cls.simpleName} was not started")
            // Compares class names with the safe call, since implicit intents such as dial or
            // browser ones have no component.
            if (intent.component?.className == cls.name) return intent
        }
    }

    /**
     * Picks the row from the list the screen opened, and hands the result back.
     */
    private fun Activity.pick(name: String, search: String? = null) {
        // The caller's screen must just have started the list for a result.
        val request = shadowOf(this).nextStartedActivityForResult
        val list = Robolectric.buildActivity(LocationListActivity::class.java, request.intent).setup().get()
        if (search != null) {
            val toolbar = list.findViewById<Toolbar>(R.id.location_list_toolbar)!!
            (toolbar.menu.findItem(R.id.menu_location_search).actionView as SearchView).setQuery(search, false)
            shadowOf(getMainLooper()).idle()
            // The search must narrow the list to one row; LOKKA matching Grunerlokka shows that
            // the filter ignores case.
            assertEquals(1, list.findViewById<RecyclerView>(R.id.activity_location_recycler)!!.adapter!!.itemCount)
        }
        list.tap(name)
        assertTrue(list.isFinishing)
        // The list's result goes back with the same request intent so the location screen's
        // onActivityResult runs; the looper is then idled for its updates.
        shadowOf(this).receiveResult(request.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        shadowOf(getMainLooper()).idle()
    }

    /**
     * The branch the server has this device's push token registered for.
     */
    private fun registeredBranch(): Int? = JsonParser().parse(server.control("devices")).asJsonObject
            .get(DomainUtils.createNewUUID(app))?.asJsonObject
            ?.takeIf { it["push_token"].asString == FirebaseMessaging.getInstance().token.result }?.get("branch_id")?.asInt

    //endregion

    @Test
    fun firstLaunchChoosesTheLocationThenShowsTheDrawer() {
        // Without a stored location the main screen hands over to the location choice, so the menu
        // is not awaited.
        launchMain(waitForMenu = false)
        val location = Robolectric.buildActivity(LocationActivity::class.java, started(LocationActivity::class.java)).setup().get()
        waitFor { location.window.decorView.findText("City") != null }
        // The only country is taken at once; the city and the district are picked from lists.
        location.tap("City")
        location.pick("Oslo")
        location.pick("Grunerlokka", search = "LOKKA")
        assertEquals("Grunerlokka", LocationPref.district!!.name)
        // Choosing the district registers the device under branch 1, which is polled for.
        waitFor { registeredBranch() == 1 }

        // The main screen started after the choice is launched from its recorded intent.
        val main = launchMain(started(MainActivity::class.java))
        val drawer = main.openDrawer()
        // The drawer's first item is a header titled with the chosen district.
        assertEquals(MenuTypeItem.HEADER to "Grunerlokka", drawer.getItem(0).let { it.type to it.title })
        assertTrue(main.window.decorView.findText("Grunerlokka") != null)
        assertEquals("Menu", main.title.toString())
    }

    @Test
    fun storedLocationOpensTheMenuWithItsSections() {
        server.storeLocation()
        val main = launchMain()
        val drawer = main.openDrawer()
        // The drawer lists all eleven sections in this order, from the header down to the phone.
        assertEquals(listOf(MenuTypeItem.HEADER, MenuTypeItem.LOCATION, MenuTypeItem.MENU, MenuTypeItem.SALE, MenuTypeItem.BASKET,
                MenuTypeItem.ORDER_HISTORY, MenuTypeItem.REVIEWS, MenuTypeItem.CHAT, MenuTypeItem.NOTIFICATION, MenuTypeItem.ABOUT,
                MenuTypeItem.PHONE), (0 until drawer.itemCount).map { drawer.getItem(it).type })
        assertEquals("Menu", main.title.toString())
        // The settings' theme is stored, and the header and the accent follow it.
        waitFor { SettingsPref.getColorAccent() == "E64A19" }
    }

    @Test
    fun theCurrentSectionStaysCheckedAfterAChangedSecondAnswer() {
        server.storeLocation()
        launchMain()
        // Renaming on the server after the first launch makes the next launch's fresh answer
        // differ from its cached one.
        server.renameFood("Cola", "Cola Zero")
        // The next start shows the cached answer, then the changed one, which lists the sections again.
        val main = launchMain()
        // The renamed food shows that the second answer has been applied.
        waitFor { main.foodItemsCache.foodItems!!.foods.any { it.name == "Cola Zero" } }
        val drawer = main.findViewById<RecyclerView>(R.id.recycler_view_left_drawer)!!
        val sections = main.openDrawer()
        // Exactly one drawer row is activated and it is Menu; losing the checked state or checking
        // two rows fails here.
        assertEquals(listOf("Menu"), (0 until sections.itemCount).filter { drawer.findViewHolderForAdapterPosition(it)?.itemView?.isActivated == true }
                .map { sections.getItem(it).title })
    }

    @Test
    fun drawerOpensSectionsAndBackLeavesOnlyAfterAsking() {
        server.storeLocation()
        val main = launchMain()
        main.tap("Sales")
        assertEquals("Sales", main.title.toString())
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) is SalesFragment)
        // Back from a section returns to the menu without finishing.
        main.onBackPressed()
        assertEquals("Menu", main.title.toString())
        assertFalse(main.isFinishing)

        // With one pizza in the basket, back on the menu asks before leaving.
        main.basket.addFoodItem(fromJson<Food>(PIZZA).apply { parameterCount = 1 })
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals(main.getString(R.string.basket_clear_before_exit), dialog().message())
        // Confirming empties the basket and then finishes the activity.
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
        assertTrue(main.basket.isEmpty())
        assertTrue(main.isFinishing)
    }

    @Test
    fun changingTheCityAsksAndEmptiesTheBasket() {
        server.storeLocation()
        // Registers this device for branch 1 with the current token, so the later move to branch 2
        // can be seen.
        server.control("devices", """{"${DomainUtils.createNewUUID(app)}": {"branch_id": 1, "push_token": "${FirebaseMessaging.getInstance().token.result}"}}""")
        val main = launchMain()
        main.basket.addFoodItem(fromJson<Food>(PIZZA).apply { parameterCount = 1 })
        // Tapping the district's name in the drawer opens the location screen.
        main.tap("Sentrum")
        val location = Robolectric.buildActivity(LocationActivity::class.java, started(LocationActivity::class.java)).setup().get()
        waitFor { location.window.decorView.findText("City") != null }
        location.tap("City")
        // The basket holds an item, so picking a city first asks to clear it.
        assertEquals(main.getString(R.string.location_clear_basket_dialog), dialog().message())
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick()
        location.pick("Bergen")
        location.pick("Fana")
        assertTrue(main.basket.isEmpty())
        // The chosen Fana is stored as district 22.
        assertEquals(22, LocationPref.districtId)
        // The device's registration moves to the new branch.
        waitFor { registeredBranch() == 2 }
        val next = started(MainActivity::class.java)
        // The new main screen clears the task, so no screen from the old location stays behind.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        launchMain(next)
    }

    @Test
    fun anotherCountryOffersNoDistrictsBeforeOneOfItsCitiesIsChosen() {
        server.storeLocation()
        val locations = JsonParser().parse(server.control("locations")).asJsonArray
        // The copied entry has Norway replaced by Sweden and every quoted "demo" by "se", giving a
        // second country.
        locations.add(JsonParser().parse(locations[0].toString().replace("Norway", "Sweden").replace("\"demo\"", "\"se\"")))
        server.control("locations", locations.toString())
        launchMain().tap("Sentrum")
        val location = Robolectric.buildActivity(LocationActivity::class.java, started(LocationActivity::class.java)).setup().get()
        waitFor { location.window.decorView.findText("Country") != null }
        location.tap("Country")
        location.pick("Sweden")
        // The city list is left without a choice.
        shadowOf(location).receiveResult(shadowOf(location).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        location.tap("District")
        // Without a city the district list does not open, and this error is shown instead.
        assertEquals(app.getString(R.string.location_chose_city_first), dialog().message())
    }

    @Test
    fun callUsOpensTheDialerWithTheDistrictsPhone() {
        // District 12's number goes to the dialer as it is stored, spaces included.
        server.storeLocation(10, 12)
        val main = launchMain()
        main.openSection("Call us")
        val dial = shadowOf(app).nextStartedActivity
        // ACTION_DIAL only fills in the dialer and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+47 221 23 457", dial.data.toString())
    }

    @Test
    fun newerVersionAsksToUpdateAndDeprecatedApiForcesIt() {
        server.storeLocation()
        // The latest version 4.2.0 is newer than the app, yet the minimum 4.0.0 still supports it,
        // so the dialog only suggests updating and can be dismissed.
        server.control("app", """{"latest_version": "4.2.0", "min_api_version": "4.0.0"}""")
        launchMain(waitForMenu = false)
        waitFor { ShadowDialog.getShownDialogs().any { it is UpdateAppDialog } }
        val update = ShadowDialog.getShownDialogs().first { it is UpdateAppDialog } as UpdateAppDialog
        assertEquals(app.getString(R.string.error_old_version_app, "4.2.0"), update.message())
        assertTrue(shadowOf(update).isCancelable)

        // The version is checked once a day; the server stops supporting this one meanwhile.
        SettingsPref.timeToShowUpdateDialog = 0
        server.control("app", """{"latest_version": "5.0.0", "min_api_version": "5.0.0"}""")
        launchMain(waitForMenu = false)
        // Counting two shown dialogs tells the second apart from the one recorded at the first
        // launch.
        waitFor { ShadowDialog.getShownDialogs().count { it is UpdateAppDialog } == 2 }
        val forced = ShadowDialog.getShownDialogs().last { it is UpdateAppDialog } as UpdateAppDialog
        assertEquals(app.getString(R.string.error_not_support_api), forced.message())
        assertFalse(shadowOf(forced).isCancelable)
        forced.getButton(Dialog.BUTTON_POSITIVE).performClick()
        // The forced dialog stays open after its button opens the store page.
        assertTrue(forced.isShowing)
        assertTrue(shadowOf(app).nextStartedActivity.data.toString().startsWith("market://details?id="))
    }

    @Test
    fun districtTheServerNoLongerKnowsSendsBackToTheLocationChoice() {
        server.storeLocation()
        // The server answers with this error description, which the app shows as the
        // district-not-found message.
        server.control("errors", """{"items": {"description": "NOT FIND DISTRICT"}}""")
        launchMain(waitForMenu = false)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.error_find_district_branch), dialog().message())
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
        // Confirming opens the location choice in a cleared task.
        assertTrue(started(LocationActivity::class.java).flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
