package com.norneno.presentation.feature.modifiers.activity

import com.norneno.domain.Basket
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import javax.inject.Inject

/**
 * An empty screen for now; its own issue completes it.
 */
class ModifiersActivity : NorneNoBaseActivity() {

    @Inject
    lateinit var basket: Basket

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)
}
