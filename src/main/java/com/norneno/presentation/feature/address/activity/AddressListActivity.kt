package com.norneno.presentation.feature.address.activity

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
}
