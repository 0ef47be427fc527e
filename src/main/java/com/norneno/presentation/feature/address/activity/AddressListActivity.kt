package com.norneno.presentation.feature.address.activity

import android.content.Context
import android.content.Intent
import com.norneno.domain.command.GetAddressesCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import javax.inject.Inject

/**
 * An empty screen for now; its own issue completes it.
 */
class AddressListActivity : NorneNoBaseActivity() {

    @Inject
    lateinit var getAddressesCommand: GetAddressesCommand

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    companion object {
        /**
         * The chosen address (an Address) in the result, when the list is opened to choose one.
         */
        const val EXTRA_ADDRESS = "EXTRA_ADDRESS"
        private const val EXTRA_CHOOSE = "EXTRA_CHOOSE"

        fun getIntent(context: Context, chooseAddress: Boolean): Intent =
                Intent(context, AddressListActivity::class.java).putExtra(EXTRA_CHOOSE, chooseAddress)
    }
}
