package com.norneno.presentation.feature.address.activity

import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.activity.NorneNoBaseActivity

/**
 * An empty screen for now; its own issue completes it.
 */
class AddressDetailsActivity : NorneNoBaseActivity() {

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)
}
