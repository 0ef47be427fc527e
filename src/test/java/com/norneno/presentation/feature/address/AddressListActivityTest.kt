package com.norneno.presentation.feature.address

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper.getMainLooper
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import com.norneno.R
import com.norneno.StandInServer
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.address.AddressType
import com.norneno.data.dto.locations.Country
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.data.pref.UserPref
import com.norneno.fromJson
import com.norneno.presentation.base.view.inputView.TextInputView
import com.norneno.presentation.base.view.titlelist.TitleListView
import com.norneno.presentation.feature.address.activity.AddressDetailsActivity
import com.norneno.presentation.feature.address.activity.AddressListActivity
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.waitFor
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The saved addresses of Oslo (branch 1, city 10: seed addresses 1 Home and 2 Office), against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class AddressListActivityTest {

    @get:Rule
    val server = StandInServer()

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    @After
    fun newInstall() {
        LocationPref.clear()
        SettingsPref.clear()
        UserPref.clear()
    }

    //region helpers

    /**
     * The app has started in Oslo, Sentrum and loaded its settings; then the address list opens.
     */
    private fun openList(chooseAddress: Boolean = false): AddressListActivity {
        val country = fromJson<Array<Country>>(server.control("locations")).single()
        LocationPref.country = country
        LocationPref.city = country.cityList!!.first { it.id == 10 }
        LocationPref.district = LocationPref.city!!.districts!!.first { it.id == 11 }
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        waitFor { SettingsPref.regionalSettings != null }
        val list = Robolectric.buildActivity(AddressListActivity::class.java, AddressListActivity.getIntent(main, chooseAddress)).setup().get()
        waitFor { list.texts().contains("Home") }
        return list
    }

    private fun View.views(): Sequence<View> =
            sequenceOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).views() } } ?: emptySequence())

    private fun Activity.texts(): List<String> =
            window.decorView.views().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }.toList()

    private fun Activity.find(text: String): View =
            window.decorView.views().firstOrNull { it is TextView && it.isShown && it.text.toString() == text } ?: throw AssertionError("no \"$text\" on screen")

    /**
     * Taps the view as a user would: on the nearest clickable view that holds it.
     */
    private fun tap(view: View) {
        var clickable: View? = view
        while (clickable != null && !clickable.isClickable) clickable = clickable.parent as? View
        clickable!!.performClick()
        shadowOf(getMainLooper()).idle()
    }

    private lateinit var formRequest: Intent

    /**
     * The address form that the tap opens; the list gets its result once it closes.
     */
    private fun AddressListActivity.openForm(tap: () -> Unit): AddressDetailsActivity {
        tap()
        val request = shadowOf(this).nextStartedActivityForResult
        formRequest = request.intent
        val form = Robolectric.buildActivity(AddressDetailsActivity::class.java, request.intent).setup().get()
        shadowOf(getMainLooper()).idle()
        return form
    }

    private fun AddressListActivity.save(form: AddressDetailsActivity) {
        tap(form.findViewById(R.id.address_details_button)!!)
        waitFor { form.isFinishing }
        shadowOf(this).receiveResult(formRequest, shadowOf(form).resultCode, shadowOf(form).resultIntent)
    }

    private fun AddressDetailsActivity.field(name: TextDataModelName): TextInputView =
            (findViewById<ViewGroup>(R.id.address_details_fields)!!.getChildAt(0) as TitleListView).inputViews.entries.first { it.key.modelName == name }.value

    private fun AddressDetailsActivity.type(name: TextDataModelName, text: String) = field(name).editView.setText(text)

    private fun serverAddresses() = JSONArray(server.control("addresses")).let { array -> (0 until array.length()).map { array.getJSONObject(it) } }

    //endregion

    @Test
    fun addedEditedAndDeletedAddressesShowInTheList() {
        val list = openList()
        assertTrue(list.texts().containsAll(listOf("Home", "Thorvald Meyers gate 40, Grunerlokka", "Office", "Karl Johans gate 22, Sentrum")))

        // Added: the type as chosen, in the first district.
        var form = list.openForm { tap(list.find("Add address")) }
        assertEquals("New address", form.title.toString())
        form.type(TextDataModelName.ADDRESS_NAME, "Cabin")
        form.field(TextDataModelName.ADDRESS_TYPE).views().filterIsInstance<Spinner>().single().setSelection(AddressType.COUNTRY_HOUSE.ordinal)
        form.type(TextDataModelName.STREET, "Holmenkollveien")
        form.type(TextDataModelName.HOME, "5")
        shadowOf(getMainLooper()).idle()
        list.save(form)
        waitFor { list.texts().contains("Cabin") }
        assertTrue(list.texts().contains("Holmenkollveien 5, Sentrum"))
        val cabin = serverAddresses().single { it.getString("name") == "Cabin" }
        assertEquals("country_house" to 11, cabin.getString("type") to cabin.getInt("district_id"))

        // Edited: the form opens filled in with the address.
        form = list.openForm { tap(list.find("Office")) }
        assertEquals("Edit address", form.title.toString())
        assertEquals("Karl Johans gate", form.field(TextDataModelName.STREET).textValue)
        assertEquals("WORK", form.field(TextDataModelName.ADDRESS_TYPE).textValue)
        form.type(TextDataModelName.ADDRESS_NAME, "Old office")
        list.save(form)
        waitFor { list.texts().contains("Old office") }
        assertFalse(list.texts().contains("Office"))
        assertEquals("work", serverAddresses().single { it.getInt("id") == 2 }.getString("type"))

        // Deleted after asking.
        val homeRow = list.find("Home").parent.parent as View
        tap(homeRow.findViewById(R.id.address_item_delete))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(list.getString(R.string.address_delete_question), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
        waitFor { !list.texts().contains("Home") }
        assertEquals(listOf(2, 4), serverAddresses().filter { it.getInt("branch_id") == 1 }.map { it.getInt("id") })
    }

    @Test
    fun anAddressWithAnEmptyRequiredFieldIsRefused() {
        val list = openList()
        val form = list.openForm { tap(list.find("Add address")) }
        form.type(TextDataModelName.ADDRESS_NAME, "Cabin")
        form.type(TextDataModelName.HOME, "5")
        tap(form.findViewById(R.id.address_details_button)!!)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Enter the street", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(form.isFinishing)
        shadowOf(getMainLooper()).idle()
        assertEquals(3, serverAddresses().size)
    }

    @Test
    fun theOrderFormChoosesAnAddress() {
        val list = openList(chooseAddress = true)
        tap(list.find("Office"))
        assertTrue(list.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        assertEquals(2, (shadowOf(list).resultIntent.getSerializableExtra(AddressListActivity.EXTRA_ADDRESS) as Address).id)
    }
}
