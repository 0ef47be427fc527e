/*
 * Exercises the order history, an order's details screen and the repeat action under Robolectric.
 * openHistory stores a city and district, launches the main screen and opens the section; the
 * helpers read order ids from the HistoryAdapter and scroll a row into view before reading it.
 * Details are built by hand from the request intent after a Parcel round trip, and close hands
 * their result back to the history. changeOrders and server.control edit what the server returns,
 * so a test reopens the history through the drawer to load the new answer. Timers follow the main
 * looper's clock, and one test also waits in real time.
 */
package com.norneno.presentation.feature.history

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import android.os.Parcel
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.norneno.R
import com.norneno.StandInServer
import com.norneno.dialog
import com.norneno.domain.command.SendOrderCommand
import com.norneno.findText
import com.norneno.launchMain
import com.norneno.message
import com.norneno.openSection
import com.norneno.presentation.feature.basket.fragment.BasketFragment
import com.norneno.presentation.feature.history.activity.HistoryOrderDetailsActivity
import com.norneno.presentation.feature.history.adapter.HistoryAdapter
import com.norneno.presentation.feature.history.view.HistoryOrderItemView
import com.norneno.presentation.feature.history.view.HistoryTimeOrderItemView
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.storeLocation
import com.norneno.tap
import com.norneno.texts
import com.norneno.waitFor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The order history, an order's details and its repeat, run from the drawer against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    @get:Rule
    val server = StandInServer()

    private val app get() = RuntimeEnvironment.getApplication()

    //region helpers

    private fun openHistory(cityId: Int = 10, districtId: Int = 12): MainActivity {
        server.storeLocation(cityId, districtId)
        return launchMain().apply { openSection("Order history") }
    }

    /**
     * A getter, so each call looks the list up again; the !! fails if the history list is not on
     * screen.
     */
    private val MainActivity.list get() = findViewById<RecyclerView>(R.id.list_history)!!

    /**
     * The adapter's items as ids in display order; the list grows as further pages load.
     */
    private fun MainActivity.orders() = (list.adapter as HistoryAdapter).items.map { it.id }

    private fun MainActivity.row(position: Int): View {
        // RecyclerView binds only rows near the screen, so the row is scrolled to and laid out
        // before its holder is read; without that the holder is null and !! fails.
        list.scrollToPosition(position)
        shadowOf(getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun MainActivity.openDetails(id: String): HistoryOrderDetailsActivity {
        waitFor { orders().isNotEmpty() }
        // indexOf gives -1 for an id that is not listed, and row then fails.
        row(orders().indexOf(id)).performClick()
        // On a device the intent's extras cross a Parcel.
        val parcel = Parcel.obtain()
        shadowOf(this).nextStartedActivityForResult.intent.writeToParcel(parcel, 0)
        // Rewinds the parcel before reading; otherwise createFromParcel would start reading at the
        // end of the written data.
        parcel.setDataPosition(0)
        return Robolectric.buildActivity(HistoryOrderDetailsActivity::class.java, Intent.CREATOR.createFromParcel(parcel)).setup().get()
    }

    /**
     * Hands the details' answer back to the history, as the system does when the screen closes.
     */
    private fun MainActivity.close(details: Activity) {
        assertTrue(details.isFinishing)
        // Only the result code is handed back, with no data intent.
        shadowOf(this).receiveResult(details.intent, shadowOf(details).resultCode, null)
        shadowOf(getMainLooper()).idle()
    }

    /**
     * Replaces the orders the server keeps, each changed by the block.
     */
    private fun changeOrders(change: (JsonObject) -> Unit) {
        // Parses the orders as a Gson array, changes each object in place and writes the whole
        // array back, so orders the block skips are sent back unchanged.
        val orders = JsonParser().parse(server.control("orders")).asJsonArray
        orders.forEach { change(it.asJsonObject) }
        server.control("orders", orders.toString())
    }

    //endregion

    @Test
    fun historyListsTheOrdersNewestFirstAndLoadsTheNextPage() {
        val main = openHistory()
        waitFor { main.orders().isNotEmpty() }
        // The seeded orders 1001 to 1014 come back newest first.
        assertEquals((1014 downTo 1001).map { "$it" }, main.orders())
        // The order on its way counts down.
        val timer = main.row(0).findViewById<TextView>(R.id.history_item_timer)
        val left = timer.text.toString()
        // The pattern allows hours 00 and minutes 00 to 39 only, so the order on its way is due
        // within 40 minutes.
        assertTrue(left, left.matches(Regex("00:[0-3]\\d:\\d\\d")))
        // Advancing the looper's clock by two seconds must change the shown time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNotEquals(left, timer.text.toString())
        // Texts containing the month are the dates, which are left out, leaving the status, the
        // price and the address.
        assertEquals(listOf("Done", "400 kr", "Markveien 7, Grunerlokka"), main.row(1).texts().filter { !it.contains(" December") })
        // Row 9 is a pickup order, whose last text joins the address with the branch name.
        assertEquals("Bygdoy alle 25 (NorneNo Frogner)", main.row(9).findViewById<View>(R.id.history_item_pickup).texts().last())

        // Seven orders later the first page is full, the last placed first.
        val placed = (1..7).map {
            // Each of the seven orders is sent straight through SendOrderCommand with a count of 1
            // to 7, and its returned id is kept.
            val order = JsonParser().parse("""{"action":"new","info":{"chain_id":1,"branch_id":1,"district_id":12,"payment_method":"1"},
                "cart":[{"id":1001,"count":$it}],"fields":{"sender_name":"Ola","sender_phone":"+47 900 00 000","street":"Storgata"}}""")
            SendOrderCommand(app, order.asJsonObject).execute().orderId.toString()
        }
        // Going to Menu and back makes the history load again and pick up the new orders.
        main.tap("Menu")
        main.tap("Order history")
        waitFor { main.orders().firstOrNull() == placed.last() }
        // The first page holds 20 orders: the seven new ones newest first, then 1014 down to 1002,
        // which pushes 1001 to the next page.
        assertEquals(placed.reversed() + (1014 downTo 1002).map { "$it" }, main.orders())
        // Scrolling to the end brings the rest.
        main.list.smoothScrollToPosition(19)
        // Reaching position 19, the last loaded row, triggers the next page and brings the total
        // to 21.
        waitFor { main.orders().size == 21 }
        assertEquals("1001", main.orders().last())
    }

    @Test
    fun noOrdersInTheLastDaysIsTold() {
        // City 20, district 21 has no recent orders, so an error dialog is shown instead of a
        // list.
        openHistory(20, 21)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.error_find_order_in_last_days), dialog().message())
    }

    @Test
    fun countdownEndsInThePlainRowAndTheRouteOpensTheMap() {
        val main = openHistory()
        // The order on its way is now due in a few seconds, to be picked up.
        val due = System.currentTimeMillis() / 1000 + 6
        changeOrders {
            // Only order 1014 changes; it gets the near countdown and a pickup address for the
            // Route button.
            if (it["id"].asString == "1014") {
                it.addProperty("timestamp_countdown", due.toString())
                it.add("pickup_address", JsonParser().parse("""{"id":2,"name":"NorneNo Frogner","address":"Bygdoy alle 25","latitude":59.9166,"longitude":10.7127}"""))
            }
        }
        main.tap("Menu")
        main.tap("Order history")
        waitFor { main.orders().isNotEmpty() }
        // With time still left, row 0 uses the timed row view.
        assertTrue(main.row(0) is HistoryTimeOrderItemView)
        main.tap("Route")
        val route = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, route.action)
        assertEquals("geo:59.9166,10.7127?q=59.9166,10.7127(NorneNo Frogner, Bygdoy alle 25)", Uri.decode(route.data.toString()))
        // The timer runs on the looper's clock; the order's time is the device's.
        Thread.sleep((due * 1000 - System.currentTimeMillis()).coerceAtLeast(0))
        // Eight seconds on the looper's clock covers the six-second countdown, after which row 0
        // is the plain order view.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertTrue(main.row(0) is HistoryOrderItemView)
    }

    @Test
    fun detailsShowTheSectionsCostAndStatusHistory() {
        // A pickup order whose pickup discount is a fixed sum.
        changeOrders {
            // Order 1005's cart gets a pickup discount of a fixed 50 instead of a percentage.
            if (it["id"].asString == "1005") it["cart"].asJsonObject.run {
                addProperty("discount_pickup", "50")
                addProperty("discount_pickup_type", "fixed")
            }
        }
        val details = openHistory().openDetails("1005")
        // Empty texts are dropped so that the indices below count only shown strings.
        val texts = details.findViewById<View>(R.id.history_details_info_group)!!.texts().filter { it.isNotEmpty() }
        assertEquals("Order 5", details.title.toString())
        // Index 2, the date's value, is left unchecked.
        assertEquals(listOf("Order", "Date"), texts.take(2))
        // Indices 3 to 30 are checked in order: each section heading is followed by its labels and
        // values.
        assertEquals(listOf("Status", "Done", "Payment method", "Cash", "Pickup address", "Bygdoy alle 25 (NorneNo Frogner)",
                "Sender", "Name", "Ingrid Hansen", "Phone", "+47 912 34 567",
                "Additional", "Comment", "Please ring the bell.",
                "Basket", "Caesar salad, Regular", "119 kr", "× 1", "Mineral water, 0.5 l", "30 kr", "× 1",
                "Discount", "5%", "Pickup discount", "50 kr", "Total", "142 kr", "Status history"), texts.subList(3, 31))
        // After Status history the texts alternate between a status and its time, so the even
        // indices are the statuses.
        assertEquals(listOf("Received", "Confirmed", "In the kitchen", "On the way", "Done"), texts.drop(31).filterIndexed { i, _ -> i % 2 == 0 })
    }

    @Test
    fun repeatPutsTheItemsWithTheirModifiersInTheBasketAndOpensIt() {
        val main = openHistory()
        val details = main.openDetails("1014")
        details.tap("Repeat order")
        // The details finish after the repeat, and their result switches the main screen to the
        // basket.
        main.close(details)
        assertEquals("Basket", main.title.toString())
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) is BasketFragment)
        // The parameterId and count of each basket line: 1002 once and 1013 twice.
        assertEquals(listOf(1002 to 1, 1013 to 2), main.basket.items.map { it.parameterId to it.count })
        // Only modifiers with a count above zero are the chosen ones.
        val modifiers = main.basket.items[0].chosenParameter.categoryModifiers!!.flatMap { it.modifiers!! }.filter { it.count > 0 }
        assertEquals(listOf(201 to 1, 205 to 1), modifiers.map { it.id to it.count })
    }

    @Test
    fun repeatReportsTheItemsNoLongerOnTheMenu() {
        // Quattro formaggi and Cola leave the menu.
        val menu = JsonParser().parse(server.control("menu")).asJsonObject
        // Keeps every menu item except ids 103 and 108 and writes the menu back before launching.
        val foods = JsonArray().apply { menu["items"].asJsonArray.filter { it.asJsonObject["id"].asInt !in listOf(103, 108) }.forEach { add(it) } }
        menu.add("items", foods)
        server.control("menu", menu.toString())
        val main = openHistory()

        // Nothing of this order is left: it stays as it was.
        val none = main.openDetails("1003")
        none.tap("Repeat order")
        // Order 1003 holds only removed items, so its details show a note, and the basket stays
        // empty.
        assertTrue(none.window.decorView.findText(app.getString(R.string.history_repeat_nothing)) != null)
        assertTrue(main.basket.isEmpty())

        val details = main.openDetails("1014")
        details.tap("Repeat order")
        // Cola is gone but order 1014 has another item left, so the dialog names only the missing
        // one.
        assertEquals(app.getString(R.string.history_repeat_missing, "Cola, 0.33 l"), dialog().message())
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming adds what is left, parameter 1002, and closes the details.
        assertEquals(listOf(1002), main.basket.items.map { it.parameterId })
        assertTrue(details.isFinishing)
    }
}
