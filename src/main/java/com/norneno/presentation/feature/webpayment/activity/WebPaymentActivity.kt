package com.norneno.presentation.feature.webpayment.activity

import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.activity.NorneNoBaseActivity

/**
 * An empty screen for now; its own issue completes it.
 */
class WebPaymentActivity : NorneNoBaseActivity() {

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)
}
