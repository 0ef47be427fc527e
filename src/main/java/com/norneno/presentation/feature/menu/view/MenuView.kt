/*
 * The calls MenuFragment makes on its menu screen. They switch between progress, error and
 * content, build the header from a PreOrderManager, feed categories to the MenuAdapter and to the
 * search lists, and drive the basket button and the search view. The fragment sets the adapter and
 * the refresh, basket and expand listeners once in onViewCreated, before any data arrives.
 */
package com.norneno.presentation.feature.menu.view

import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Label
import com.norneno.domain.Basket
import com.norneno.domain.managers.PreOrderManager
import com.norneno.domain.managers.SumManager
import com.norneno.domain.repository.favorite.IFavoriteRepository
import com.norneno.presentation.base.view.IProgress
import com.norneno.presentation.feature.menu.adapter.MenuAdapter

/**
 * The menu screen: header, categories, search and the basket button.
 */
interface MenuView : IProgress {
    fun showErrorView()
    fun showContentView()
    fun createHeader(preOrderManager: PreOrderManager)
    fun initAdapter(adapter: MenuAdapter?)
    fun updateItems(items: MutableList<CategoryFood>, updateSearchItems: Boolean)
    fun updateAdapterMenu()
    fun collapseViews()
    fun createRefreshListener(listener: (() -> Unit)?)
    fun createBasketButton(listener: (() -> Unit)?)
    fun updateBasketButton(basket: Basket, sumManager: SumManager?)
    fun setRefresh(enable: Boolean)
    fun initSearchAdapter(listener: FoodItemView.Listener, items: List<CategoryFood>, favoriteRepository: IFavoriteRepository)
    fun updateSearchLabels(labels: List<Label>?)
    fun initSearchViewExpandListener(expandListener: (Boolean) -> Unit)
    fun showSearch(show: Boolean)
    /**
     * The fragment reads this to decide what back does and whether the toolbar search item shows.
     */
    fun searchOpen(): Boolean
    fun applySearchQuery(query: String?)
}
