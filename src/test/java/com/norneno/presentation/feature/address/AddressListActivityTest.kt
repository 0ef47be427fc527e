/*
 * Tests the saved-address list and its add, edit and delete form under Robolectric. openList
 * stores the location, waits for the regional settings and builds AddressListActivity by hand.
 * openForm performs a tap, takes the startActivityForResult request the shadow recorded and builds
 * AddressDetailsActivity from its intent. Because both screens are built by hand, save taps the
 * form's button, waits for the form to finish and feeds its result back to the list with
 * receiveResult and the remembered request. field finds an input by its model name, and
 * serverAddresses reads the server's address store to check what really reached it.
 */
package com.norneno.presentation.feature.address

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Spinner
import com.norneno.R
import com.norneno.StandInServer
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.address.AddressType
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.pref.SettingsPref
import com.norneno.dialog
import com.norneno.findText
import com.norneno.launchMain
import com.norneno.message
import com.norneno.presentation.base.view.inputView.TextInputView
import com.norneno.presentation.base.view.titlelist.TitleListView
import com.norneno.presentation.feature.address.activity.AddressDetailsActivity
import com.norneno.presentation.feature.address.activity.AddressListActivity
import com.norneno.storeLocation
import com.norneno.tap
import com.norneno.texts
import com.norneno.views
import com.norneno.waitFor
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The saved addresses of Oslo (branch 1, city 10: seed addresses 1 Home and 2 Office), against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class AddressListActivityTest {

    @get:Rule
    val server = StandInServer()

    //region helpers

    /**
     * The app has started in Oslo, Sentrum and loaded its settings; then the address list opens.
     */
    private fun openList(chooseAddress: Boolean = false): AddressListActivity {
        server.storeLocation()
        val main = launchMain()
        // The list is built only after the main screen's load has stored the regional settings.
        waitFor { SettingsPref.regionalSettings != null }
        // setup() takes the activity through create, start and resume, so its views exist while
        // the test waits for the seeded Home row.
        val list = Robolectric.buildActivity(AddressListActivity::class.java, AddressListActivity.getIntent(main, chooseAddress)).setup().get()
        waitFor { list.texts().contains("Home") }
        return list
    }

    /**
     * The intent of the last form request, which save uses to address the result; openForm must
     * therefore run before each save.
     */
    private lateinit var formRequest: Intent

    /**
     * The address form that the tap opens; the list gets its result once it closes.
     */
    private fun AddressListActivity.openForm(tap: () -> Unit): AddressDetailsActivity {
        tap()
        // The tap must have called startActivityForResult; the recorded request's intent carries
        // the form's arguments.
        val request = shadowOf(this).nextStartedActivityForResult
        formRequest = request.intent
        val form = Robolectric.buildActivity(AddressDetailsActivity::class.java, request.intent).setup().get()
        // Runs the tasks posted on the main looper during setup before the caller reads or fills
        // the fields.
        shadowOf(getMainLooper()).idle()
        return form
    }

    private fun AddressListActivity.save(form: AddressDetailsActivity) {
        form.findViewById<View>(R.id.address_details_button)!!.tap()
        // The form's result code and intent are read only once it is finishing, and then handed to
        // the list as the system would.
        waitFor { form.isFinishing }
        shadowOf(this).receiveResult(formRequest, shadowOf(form).resultCode, shadowOf(form).resultIntent)
    }

    private fun AddressDetailsActivity.field(name: TextDataModelName): TextInputView =
            (findViewById<ViewGroup>(R.id.address_details_fields)!!.getChildAt(0) as TitleListView).inputViews.entries.first { it.key.modelName == name }.value

    private fun AddressDetailsActivity.type(name: TextDataModelName, text: String) = field(name).editView.setText(text)

    /**
     * Turns the server's JSON array into a list of objects so the assertions can filter them by
     * name, id or branch.
     */
    private fun serverAddresses() = JSONArray(server.control("addresses")).let { array -> (0 until array.length()).map { array.getJSONObject(it) } }

    //endregion

    @Test
    fun addedEditedAndDeletedAddressesShowInTheList() {
        val list = openList()
        assertTrue(list.texts().containsAll(listOf("Home", "Thorvald Meyers gate 40, Grunerlokka", "Office", "Karl Johans gate 22, Sentrum")))

        // Added: the type as chosen, in the first district.
        var form = list.openForm { list.tap("Add address") }
        assertEquals("New address", form.title.toString())
        form.type(TextDataModelName.ADDRESS_NAME, "Cabin")
        // The selection is set by enum ordinal, so the spinner's entries must follow AddressType's
        // declaration order.
        form.field(TextDataModelName.ADDRESS_TYPE).views().filterIsInstance<Spinner>().single().setSelection(AddressType.COUNTRY_HOUSE.ordinal)
        form.type(TextDataModelName.STREET, "Holmenkollveien")
        form.type(TextDataModelName.HOME, "5")
        // Lets the spinner's selection callback run before saving, so the chosen type is in the
        // form when it is sent.
        shadowOf(getMainLooper()).idle()
        list.save(form)
        waitFor { list.texts().contains("Cabin") }
        assertTrue(list.texts().contains("Holmenkollveien 5, Sentrum"))
        val cabin = serverAddresses().single { it.getString("name") == "Cabin" }
        // The server stores the type in lower case, and the untouched district list leaves the
        // first district, id 11.
        assertEquals("country_house" to 11, cabin.getString("type") to cabin.getInt("district_id"))

        // Edited: the form opens filled in with the address.
        form = list.openForm { list.tap("Office") }
        assertEquals("Edit address", form.title.toString())
        assertEquals("Karl Johans gate", form.field(TextDataModelName.STREET).textValue)
        assertEquals("WORK", form.field(TextDataModelName.ADDRESS_TYPE).textValue)
        form.type(TextDataModelName.ADDRESS_NAME, "Old office")
        list.save(form)
        waitFor { list.texts().contains("Old office") }
        // The exact old name is gone, so the row was edited in place and not added next to the
        // original.
        assertFalse(list.texts().contains("Office"))
        // Renaming keeps the type: address id 2 is still work on the server.
        assertEquals("work", serverAddresses().single { it.getInt("id") == 2 }.getString("type"))

        // Deleted after asking.
        val homeRow = list.findText("Home")!!.parent.parent as View
        homeRow.findViewById<View>(R.id.address_item_delete)!!.tap()
        assertEquals(list.getString(R.string.address_delete_question), dialog().message())
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick()
        waitFor { !list.texts().contains("Home") }
        // With three seeded addresses the Cabin got id 4; deleting Home, id 1, leaves ids 2 and 4
        // in branch 1.
        assertEquals(listOf(2, 4), serverAddresses().filter { it.getInt("branch_id") == 1 }.map { it.getInt("id") })
    }

    @Test
    fun anAddressWithAnEmptyRequiredFieldIsRefused() {
        val list = openList()
        val form = list.openForm { list.tap("Add address") }
        form.type(TextDataModelName.ADDRESS_NAME, "Cabin")
        form.type(TextDataModelName.HOME, "5")
        form.findViewById<View>(R.id.address_details_button)!!.tap()
        // The street was left empty, so the form shows this message and stays open.
        assertEquals("Enter the street", dialog().message())
        assertFalse(form.isFinishing)
        shadowOf(getMainLooper()).idle()
        // The server still holds only its three seeded addresses, so nothing was sent.
        assertEquals(3, serverAddresses().size)
    }

    @Test
    fun theNextKeyMovesToTheFieldBelowDownToTheLast() {
        val list = openList()
        val form = list.openForm { list.tap("Add address") }
        // From the name past the type and district lists to the street; from the floor to the apartment.
        for ((from, to) in listOf(TextDataModelName.ADDRESS_NAME to TextDataModelName.STREET, TextDataModelName.FLOOR to TextDataModelName.APARTMENT)) {
            // Focus is placed on the source field first, because IME_ACTION_NEXT moves on from the
            // focused view.
            form.field(from).setFocus()
            form.field(from).editView.onEditorAction(EditorInfo.IME_ACTION_NEXT)
            assertTrue(form.field(to).editView.isFocused)
        }
    }

    @Test
    fun theOrderFormChoosesAnAddress() {
        // In choosing mode a tap on a row returns that address instead of opening the form.
        val list = openList(chooseAddress = true)
        list.tap("Office")
        assertTrue(list.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        // The address comes back as a Serializable extra; id 2 is Office.
        assertEquals(2, (shadowOf(list).resultIntent.getSerializableExtra(AddressListActivity.EXTRA_ADDRESS) as Address).id)
    }
}
