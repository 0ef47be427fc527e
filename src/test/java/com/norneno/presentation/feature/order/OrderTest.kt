/*
 * Walks an order through the real screens under Robolectric: ModifiersActivity, the basket in
 * MainActivity, PersonalInfoActivity as the order form, and WebPaymentActivity. Screens started
 * for a result are built from the recorded intent with Robolectric.buildActivity, and their
 * results are handed back with receiveResult, so each test carries data between screens itself.
 * Foods come straight from the server's menu JSON into the basket, skipping the menu list. Orders
 * and payments are then checked in the server's stored data read through control. Most taps
 * advance the main looper a second so delayed work and dialogs settle.
 */
package com.norneno.presentation.feature.order

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper.getMainLooper
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.norneno.R
import com.norneno.StandInServer
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Food
import com.norneno.data.pref.UserPref
import com.norneno.dialog
import com.norneno.domain.utility.CostFormatUtility
import com.norneno.domain.utility.NorneNoCalendar
import com.norneno.findText
import com.norneno.fromJson
import com.norneno.launchMain
import com.norneno.message
import com.norneno.presentation.base.view.inputView.TextInputView
import com.norneno.presentation.base.view.wheelPicker.DateWheelPicker
import com.norneno.presentation.base.view.wheelPicker.TimeWheelPicker
import com.norneno.presentation.feature.address.activity.AddressListActivity
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.presentation.feature.modifiers.activity.ModifiersActivity
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity
import com.norneno.presentation.feature.webpayment.activity.WebPaymentActivity
import com.norneno.presentation.feature.webpayment.view.NorneNoWebView
import com.norneno.storeLocation
import com.norneno.tap
import com.norneno.texts
import com.norneno.waitFor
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
import java.time.Duration
import java.util.Calendar

/**
 * A customer's way from the modifiers screen through the basket and the order form to the web
 * payment, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class OrderTest {

    @get:Rule
    val server = StandInServer()

    /**
     * A getter, so it reads the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    //region helpers

    /**
     * The menu's food, with its modifier groups, as the menu hands it on.
     */
    private fun food(id: Int, parameter: Int = 0): Food {
        // Parses the server's whole menu, so the food matches what the app receives.
        val menu = JsonParser().parse(server.control("menu")).asJsonObject
        val json = menu.getAsJsonArray("items").map { it.asJsonObject }.first { it["id"].asInt == id }
        // A food without modifiers_groups_ids gets no groups rather than failing on null.
        val groups = json.getAsJsonArray("modifiers_groups_ids")?.map { it.asInt }.orEmpty()
        return fromJson<Food>(json.toString()).apply {
            chosenParameterPosition = parameter
            // Keeps only the groups this food lists, in the order the menu's modifiers_groups
            // gives them.
            setModifiers(menu.getAsJsonArray("modifiers_groups").map { fromJson<CategoryModifiers>(it.toString()) }.filter { it.id in groups })
        }
    }

    private val second = Duration.ofSeconds(1)

    /**
     * Advances the clock a second instead of only idling, so work posted with a delay up to a
     * second also runs.
     */
    private fun idle() = shadowOf(getMainLooper()).idleFor(second)

    /**
     * Used to climb from a label to the layout holding its counters.
     */
    private fun View.row(): ViewGroup = parent as ViewGroup

    /**
     * The form's field under this title.
     */
    private fun Activity.field(title: String): TextInputView {
        // Climbs from the title's text view to the enclosing TextInputView; a title outside one
        // would climb past the root and fail on the cast.
        var view: View = findText(title)!!
        while (view !is TextInputView) view = view.parent as View
        return view
    }

    private fun AlertDialog.ok() {
        getButton(Dialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun cost(value: Int) = CostFormatUtility.getInstance().getFormattingString(value)

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    /**
     * The screen that the activity started for a result, and the intent that started it.
     */
    private fun <T : Activity> Activity.started(cls: Class<T>): Pair<T, Intent> {
        // Takes the recorded start for a result off Robolectric's queue; the launching activity
        // never creates the screen, so it is built here from that intent.
        val request = shadowOf(this).nextStartedActivityForResult
        return Robolectric.buildActivity(cls, request.intent).setup().get().also { idle() } to request.intent
    }

    /**
     * The order form the basket's checkout opens, with two 25 cm Margheritas in the basket.
     */
    private fun openOrderForm(main: MainActivity): Pair<PersonalInfoActivity, Intent> {
        // The food goes straight into the basket object; only the Basket and Checkout steps use
        // the real buttons.
        main.basket.addFoodItem(food(101).apply { parameterCount = 2 })
        main.tap("Basket", second)
        main.tap("Checkout", second)
        return main.started(PersonalInfoActivity::class.java)
    }

    /**
     * Fills the four required text fields; an empty name is passed to test the form's check.
     */
    private fun PersonalInfoActivity.fill(name: String) {
        field("Name*").editView.setText(name)
        field("Phone*").editView.setText("91234567")
        field("Street*").editView.setText("Thorvald Meyers gate")
        field("House*").editView.setText("12")
    }

    private fun orders() = JsonParser().parse(server.control("orders")).asJsonArray.map { it.asJsonObject }

    /**
     * The placed order's dialog: its first line, then the answer's message settings, the minutes and
     * the sentences that apply.
     */
    private fun placedMessage(first: String, minutes: Int, vararg sentences: Int) =
            (listOf(first, app.getString(R.string.personal_info_order_minutes, minutes)) + sentences.map { app.getString(it) }).joinToString("\n")

    //endregion

    @Test
    fun foodWithModifiersIsAddedOnceTheRequiredModifierIsChosen() {
        server.storeLocation()
        val main = launchMain()
        // parameter = 1 picks the food's second parameter, whose price the total below is built
        // on.
        val screen = Robolectric.buildActivity(ModifiersActivity::class.java, ModifiersActivity.getIntent(app, food(101, parameter = 1))).setup().get()
        idle()
        // Adding before the required Crust group is chosen shows the minimum error, keeps the
        // screen open and leaves the basket empty.
        screen.tap("Add to basket", second)
        // The expected text is built from the same string and plural resources, with a count of 1.
        val crustMissing = app.getString(R.string.error_modifier_minimum, "Crust", app.resources.getQuantityString(R.plurals.modifier_count, 1, 1))
        assertEquals(crustMissing, dialog().message())
        dialog().ok()
        assertFalse(screen.isFinishing)
        assertTrue(main.basket.isEmpty())

        // Extra cheese is raised with its own plus, while Thin crust is chosen by tapping its
        // name.
        screen.findText("Extra cheese")!!.row().findViewById<View>(R.id.counterPlusHorizontal).tap(second)
        screen.tap("Thin crust", second)
        // modifiers_counter holds the dish count, apart from the modifier counters; raising it to
        // two doubles the price.
        screen.findViewById<View>(R.id.modifiers_counter)!!.findViewById<View>(R.id.counterPlusHorizontal).tap(second)
        // Two 32 cm pizzas, each 169 with extra cheese for 20.
        assertEquals(cost(378), text(screen, R.id.modifiers_price))
        screen.tap("Add to basket", second)

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val item = main.basket.items.single()
        // The basket line keeps the chosen parameter id and the dish count.
        assertEquals(listOf(1002, 2), listOf(item.parameterId, item.count))
        // Only modifiers with a count above zero are compared, in group order.
        val chosen = item.chosenParameter.categoryModifiers!!.flatMap { it.modifiers!! }.filter { it.count > 0 }.map { it.name to it.count }
        assertEquals(listOf("Extra cheese" to 1, "Thin crust" to 1), chosen)
    }

    @Test
    fun basketCountsChangeTheTotalWithDeliveryDiscountAndPickup() {
        server.storeLocation()
        val main = launchMain()
        main.basket.addFoodItem(food(101).apply { parameterCount = 2 })
        main.tap("Basket", second)
        assertEquals("Basket", main.title.toString())
        // 2 x 129 = 258, less 5 % (12), and 49 for delivery below 500.
        assertEquals(listOf(cost(258), cost(12), cost(49), cost(295)),
                listOf(R.id.footer_basket_sum, R.id.footer_basket_discount, R.id.footer_basket_dost, R.id.footer_basket_total).map { text(main, it) })

        // Two parent steps lead from the food's name to the layout that holds its counter.
        val plus = main.findText("Margherita")!!.row().row().findViewById<View>(R.id.counterPlusHorizontal)
        // Three plus taps raise the count from 2 to 5.
        repeat(3) { plus.tap(second) }
        // 5 x 129 = 645, less 32: delivery is free from 500.
        assertEquals(cost(613), text(main, R.id.footer_basket_total))
        assertEquals(main.getString(R.string.general_free), text(main, R.id.footer_basket_dost))

        // Pickup has no delivery, and its 10 % from 300 beats the 5 %.
        main.findViewById<View>(R.id.footer_basket_pickup_switch)!!.tap(second)
        assertFalse(main.findViewById<View>(R.id.footer_basket_delivery_group)!!.isShown)
        // Discounts round down: 10 % of 645 is 64.5, taken as 64, just as 5 % of 258 (12.9) gave
        // 12 and 5 % of 645 (32.25) gave 32.
        assertEquals(cost(645 - 64), text(main, R.id.footer_basket_total))

        main.tap("Checkout", second)
        val request = shadowOf(main).nextStartedActivityForResult
        // Checkout starts the form for a result under request code 2.
        assertEquals(2, request.requestCode)
        assertEquals(PersonalInfoActivity::class.java.name, request.intent.component!!.className)

        val minus = main.findText("Margherita")!!.row().row().findViewById<View>(R.id.counterMinusHorizontal)
        // Five minus taps take the count from 5 to 0, which removes the line and empties the
        // basket.
        repeat(5) { minus.tap(second) }
        assertTrue(main.basket.isEmpty())
        assertTrue(main.findViewById<View>(R.id.basket_empty)!!.isShown)
    }

    @Test
    fun orderIsRefusedWithAnEmptyRequiredFieldAndPlacedOnceComplete() {
        server.storeLocation(10, 12)
        val main = launchMain()
        val (form, request) = openOrderForm(main)
        // Counts the stored orders first, so a refused order shows as no new entry.
        val before = orders().size
        val name = form.field("Name*").editView
        form.fill(name = "")
        form.tap("Place order", second)
        // An empty name is caught on the form itself: the field shows the error text.
        assertEquals(form.getString(R.string.error_empty_sender_name), name.error.toString())
        // Idling before the count gives any request that was sent time to reach the server.
        idle()
        assertEquals(before, orders().size)

        // A saved address takes the place of the one typed.
        form.tap("Saved address", second)
        val choose = shadowOf(form).nextStartedActivityForResult
        assertEquals(AddressListActivity::class.java.name, choose.intent.component!!.className)
        val office = JsonParser().parse(server.control("addresses")).asJsonArray[1].toString()
        // The chosen address replaces the typed street and house, as the order's stored fields
        // below show.
        shadowOf(form).receiveResult(choose.intent, Activity.RESULT_OK, Intent().putExtra(AddressListActivity.EXTRA_ADDRESS, fromJson<Address>(office)))
        name.setText("Kari")
        form.tap("Place order", second)
        // Placing waits on the server, so the test polls for the dialog instead of idling a fixed
        // time.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Finds this order by sender name; orders with a missing or JSON null name are skipped,
        // not failed on.
        val order = orders().first { it["sender_name"]?.takeIf { n -> !n.isJsonNull }?.asString == "Kari" }
        // The stand-in knows the phone from earlier orders.
        assertEquals(placedMessage(form.getString(R.string.personal_info_order_placed, order["order_number"].asInt), order["delivery_time"].asInt,
                R.string.personal_info_order_permanent_client), dialog().message())
        // 258 less 12, and 69 for delivery to Grunerlokka.
        assertEquals(listOf("+47 912 34 567", "Karl Johans gate", "22", "5", "315"),
                listOf("sender_phone", "street", "home", "floor", "total").map { order[it].asString.removeSuffix(".0") })
        // A placed order empties the basket and saves the sender's name in UserPref.
        assertTrue(main.basket.isEmpty())
        assertEquals("Kari", UserPref.user.name)

        dialog().ok()
        assertTrue(form.isFinishing)
        // Hands the form's result back to main under the original request, which switches main to
        // the order history.
        shadowOf(main).receiveResult(request, shadowOf(form).resultCode, null)
        idle()
        assertEquals(main.getString(R.string.title_order_history), main.title.toString())
    }

    @Test
    fun onlinePaymentReturnsOkOnlyFromTheSuccessAddress() {
        server.storeLocation(10, 12)
        val main = launchMain()
        val form = openOrderForm(main).first
        form.fill(name = "Kari")
        // Choosing the second payment method makes Place order start WebPaymentActivity, as pay()
        // below depends on.
        form.field("Payment method*").findViewById<Spinner>(R.id.text_input_spinner)!!.setSelection(1)
        idle()

        // Each call places the order again and opens a fresh payment screen from the start the
        // form records.
        fun pay(): Pair<WebPaymentActivity, Intent> {
            form.tap("Place order", second)
            // The payment screen is started only after the server answers, so the test polls for
            // the start first.
            waitFor { shadowOf(form).peekNextStartedActivityForResult() != null }
            return form.started(WebPaymentActivity::class.java)
        }
        val web = { activity: Activity -> activity.findViewById<NorneNoWebView>(R.id.web_payment_view)!! }

        val (failed, failedRequest) = pay()
        val failedUrl = shadowOf(web(failed)).lastLoadedUrl
        // The server records each web order with a transaction id; the last one belongs to the
        // payment just opened.
        val transaction = JsonParser().parse(server.control("web_orders")).asJsonArray.last().asJsonObject["transaction_id"].asInt
        assertEquals("${server.url}demo/api/main/v15/payment?id=$transaction", failedUrl)
        // Calling onPageStarted with the fail address acts as the page moving there, which makes
        // the screen show the failed dialog.
        shadowOf(web(failed)).webViewClient.onPageStarted(web(failed), failedUrl.replace("payment?", "payment/fail?"), null)
        idle()
        assertEquals(failed.getString(R.string.web_payment_failed), dialog().message())
        dialog().ok()
        assertTrue(failed.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).resultCode)
        // A cancelled payment leaves the form open and the basket full, ready for another attempt.
        shadowOf(form).receiveResult(failedRequest, shadowOf(failed).resultCode, null)
        assertFalse(form.isFinishing)
        assertFalse(main.basket.isEmpty())

        val (paid, paidRequest) = pay()
        // shouldOverrideUrlLoading with the success address finishes the screen with RESULT_OK at
        // once, with no dialog of its own.
        shadowOf(web(paid)).webViewClient.shouldOverrideUrlLoading(web(paid), shadowOf(web(paid)).lastLoadedUrl.replace("payment?", "payment/success?"))
        assertTrue(paid.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(paid).resultCode)
        shadowOf(form).receiveResult(paidRequest, shadowOf(paid).resultCode, null)
        // The minutes come from the order nested in the latest web order.
        val minutes = JsonParser().parse(server.control("web_orders")).asJsonArray.last().asJsonObject["order"].asJsonObject["delivery_time"].asInt
        // A paid order's message adds the prepayment sentence to those of a placed one.
        assertEquals(placedMessage(form.getString(R.string.personal_info_order_paid), minutes,
                R.string.personal_info_order_permanent_client, R.string.personal_info_order_prepayment), dialog().message())
        dialog().ok()
        assertTrue(form.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        assertTrue(main.basket.isEmpty())
    }

    @Test
    fun aClosedDayOffersNoPreOrderTimeAndOkSetsNone() {
        // Sentrum is open all day but for the day after tomorrow.
        val closed = NorneNoCalendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2) }
        val locations = JsonParser().parse(server.control("locations")).asJsonArray
        // District 11 of city 10 in the first location, taken from the JSON that is written back
        // below.
        val sentrum = locations[0].asJsonObject["cities"].asJsonArray.map { it.asJsonObject }.first { it["id"].asInt == 10 }["districts"].asJsonArray
                .map { it.asJsonObject }.first { it["id"].asInt == 11 }
        // The week's days run from Monday, "1".
        val closedDay = (closed.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
        // Every day gets one all-day range except the closed one, whose times stay empty.
        sentrum["work_time"].asJsonObject.entrySet().forEach { (day, times) ->
            times.asJsonObject.add("times", JsonArray().apply { if (day != "$closedDay") add("00:00 - 23:59") })
        }
        // Writes the changed hours back before a location is stored and the app launches, so the
        // app loads them.
        server.control("locations", locations.toString())
        server.storeLocation()
        val form = openOrderForm(launchMain()).first
        form.tap("Deliver at", second)
        val dates = dialog().findViewById<DateWheelPicker>(R.id.pre_order_date)!!
        val times = dialog().findViewById<TimeWheelPicker>(R.id.pre_order_time)!!
        fun choose(day: Calendar) {
            // Matches dates by day of month only; indexOfFirst gives -1 when no date matches.
            val position = dates.data.indexOfFirst { (it as DateWheelPicker.DateClass).dayOfMonth == day.get(Calendar.DAY_OF_MONTH) }
            (dates.getChildAt(0) as ListView).performItemClick(null, position, 0)
        }
        // Tomorrow is open, so the wheel offers times.
        choose(NorneNoCalendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) })
        assertTrue(times.data.isNotEmpty())
        choose(closed)
        assertTrue(times.data.isEmpty())
        // Pressing OK with no time to choose leaves every text on the form as it was.
        val texts = form.texts()
        dialog().ok()
        assertEquals(texts, form.texts())
    }
}
