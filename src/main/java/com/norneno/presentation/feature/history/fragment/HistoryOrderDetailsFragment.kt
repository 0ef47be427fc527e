package com.norneno.presentation.feature.history.fragment

import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.command.GetFoodItemsCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.fragment.BaseFragment
import javax.inject.Inject

/**
 * Empty for now; its own issue completes it.
 */
class HistoryOrderDetailsFragment : BaseFragment() {

    @Inject
    lateinit var getFoodItemsCommand: GetFoodItemsCommand

    @Inject
    lateinit var foodItemsCache: FoodItemsCache

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)
}
