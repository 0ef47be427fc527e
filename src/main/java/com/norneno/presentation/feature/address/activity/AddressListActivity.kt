/*
 * Lists the user's saved addresses. The list loads on creation and shows in an AddressAdapter. The
 * add button and row taps open AddressDetailsActivity, and the delete button asks before deleting.
 * Any add, edit or delete clears the cached addresses response and loads again. When the screen is
 * opened with the choose flag, a row tap returns that address as the result instead.
 */
package com.norneno.presentation.feature.address.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import com.norneno.R
import com.norneno.data.dto.address.Address
import com.norneno.data.ws.response.AddressesResponse
import com.norneno.data.ws.response.SendAddressResponse
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.command.DeleteAddressCommand
import com.norneno.domain.command.GetAddressesCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.extension.bind
import com.norneno.extension.showDialog
import com.norneno.presentation.base.activity.ActivityResultBaseActivity
import com.norneno.presentation.base.adapter.NorneNoLinearLayoutManager
import com.norneno.presentation.base.dialog.cancelButton
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.base.view.ProgressView
import com.norneno.presentation.feature.address.adapter.AddressAdapter
import javax.inject.Inject

/**
 * The saved addresses of the city: add, edit and delete them, or choose one for an order.
 */
class AddressListActivity : ActivityResultBaseActivity() {

    @Inject
    lateinit var getAddressesCommand: GetAddressesCommand

    private val recyclerView: RecyclerView by bind(R.id.address_list_recycler)
    private val progressView: ProgressView by bind(R.id.address_list_progress)
    private val addButton: View by bind(R.id.address_list_add)

    /**
     * Built with the activity's own methods as handlers, before any view exists; rows only appear
     * once loadAddresses sets the items.
     */
    private val adapter = AddressAdapter(::onAddressClick, ::askDelete)

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_list)
        setSupportActionBar(findViewById<Toolbar>(R.id.address_list_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.address_list_title)

        recyclerView.layoutManager = NorneNoLinearLayoutManager(this)
        recyclerView.adapter = adapter
        addButton.setOnClickListener { openDetails(null) }
        loadAddresses()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != android.R.id.home) return super.onOptionsItemSelected(item)
        finish()
        return true
    }

    private fun loadAddresses() {
        val callback = ErrorLoadCallback<AddressesResponse>(this)
        callback.progress = progressView
        // A response without addresses shows an empty list rather than keeping the old rows.
        callback.onSuccess = { adapter.items = it.addresses ?: emptyList() }
        norneNoController.execute(getAddressesCommand, callback)
    }

    /**
     * Opened to choose, a tap hands the address back; otherwise it opens the address to edit.
     */
    private fun onAddressClick(address: Address) {
        // The flag defaults to false, so an intent without it opens the list for editing.
        if (intent.getBooleanExtra(EXTRA_CHOOSE, false)) {
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_ADDRESS, address))
            finish()
        } else {
            openDetails(address)
        }
    }

    private fun openDetails(address: Address?) {
        // The lambda passed here is the result handler, and it reloads through onAddressesChanged.
        // A null address opens the form for a new one.
        startActivityWithResult(AddressDetailsActivity.getIntent(this, address), REQUEST_DETAILS) { onAddressesChanged() }
    }

    private fun askDelete(address: Address) {
        // Without an id there is nothing to name in the delete command, so the tap is ignored and
        // no dialog opens.
        val addressId = address.id ?: return
        showDialog(R.string.address_delete_question) {
            // The id is captured before the dialog opens, so the delete uses it even if the list
            // reloads in the meantime.
            okButton { deleteAddress(addressId) }
            cancelButton {}
        }
    }

    private fun deleteAddress(addressId: Int) {
        val callback = ErrorLoadCallback<SendAddressResponse>(this)
        callback.progress = progressView
        callback.onSuccess = { onAddressesChanged() }
        norneNoController.execute(DeleteAddressCommand(this, addressId), callback)
    }

    /**
     * The cached list is dropped and the list loads again.
     */
    private fun onAddressesChanged() {
        // The cache is cleared first, because loading alone could get back the stored response
        // from before the change.
        norneNoController.clearCache(AddressesResponse::class.java)
        loadAddresses()
    }

    companion object {
        /**
         * The chosen address (an Address) in the result, when the list is opened to choose one.
         */
        const val EXTRA_ADDRESS = "EXTRA_ADDRESS"
        private const val EXTRA_CHOOSE = "EXTRA_CHOOSE"
        /**
         * Request code for the details screen, given together with its result handler.
         */
        private const val REQUEST_DETAILS = 1

        /**
         * chooseAddress set to true makes row taps return the address instead of opening it.
         */
        fun getIntent(context: Context, chooseAddress: Boolean): Intent =
                Intent(context, AddressListActivity::class.java).putExtra(EXTRA_CHOOSE, chooseAddress)
    }
}
