/*
 * Address form screen. The address view is set up from the regional address fields and, when
 * editing, from the given address. When the user saves, the view hands back either an Address,
 * which is sent through the controller, or an error message, which is shown in a dialog. Only a
 * successful send sets RESULT_OK and closes the screen.
 */
package com.norneno.presentation.feature.address.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.norneno.R
import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.address.Address
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.response.SendAddressResponse
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.command.SendAddressCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.extension.bind
import com.norneno.extension.showDialog
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.feature.address.view.IAddressView

/**
 * Adds an address, or edits the one it is given; answers RESULT_OK once the server has it.
 */
class AddressDetailsActivity : NorneNoBaseActivity() {

    private val addressView: IAddressView by bind(R.id.address_details_view)

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_details)
        setSupportActionBar(findViewById<Toolbar>(R.id.address_details_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing extra yields null, which picks the new-address title and skips filling the
        // form.
        val address = intent.getSerializableExtra(EXTRA_ADDRESS) as Address?
        setTitle(if (address == null) R.string.address_new else R.string.address_edit)

        // The address fields that the regional settings ask for.
        addressView.initFields(SettingsPref.regionalSettings?.fields?.filter { it.group == PersonalFields.ADDRESS } ?: emptyList())
        address?.let { addressView.initAddress(it) }
        // Inside each lambda, this is its receiver: an Address to send in the first, and an error
        // message string in the second.
        addressView.saveAddress({ sendAddress(this) }, { showError(this) })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar's up arrow is handled here; it simply closes the screen and leaves the
        // result unset.
        if (item.itemId != android.R.id.home) return super.onOptionsItemSelected(item)
        finish()
        return true
    }

    private fun sendAddress(address: Address) {
        // The callback shows progress on the address view while the request runs.
        val callback = ErrorLoadCallback<SendAddressResponse>(this)
        callback.progress = addressView
        callback.onSuccess = {
            if (it.isSuccess) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        norneNoController.execute(SendAddressCommand(this, address), callback)
    }

    private fun showError(message: String) {
        showDialog(message) {
            okButton {}
        }
    }

    companion object {
        private const val EXTRA_ADDRESS = "EXTRA_ADDRESS"

        /**
         * Without an address the screen adds a new one.
         */
        fun getIntent(context: Context, address: Address?): Intent =
                Intent(context, AddressDetailsActivity::class.java).putExtra(EXTRA_ADDRESS, address)
    }
}
