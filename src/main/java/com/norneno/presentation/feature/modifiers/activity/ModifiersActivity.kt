package com.norneno.presentation.feature.modifiers.activity

import android.content.Context
import android.content.Intent
import com.norneno.data.dto.foods.Food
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

    companion object {
        const val EXTRA_FOOD = "EXTRA_FOOD"

        /**
         * The food with its chosen parameter, whose modifiers the screen offers.
         */
        fun getIntent(context: Context, food: Food): Intent = Intent(context, ModifiersActivity::class.java).putExtra(EXTRA_FOOD, food)
    }
}
