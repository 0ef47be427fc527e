/*
 * Menu screen: a LinearLayout that shows a swipe-to-refresh list of food categories with a
 * delivery header and a basket button, and reuses the same RecyclerView for search results while
 * the search view is expanded. searchItems holds the foods mapped from the last category list, and
 * currSearchItems is the filtered subset given to SearchMenuAdapter. Each filter refills
 * currSearchItems in place rather than replacing it, then notifies the search adapter. initAdapter
 * and initSearchAdapter are expected to run before the search view expands, since changeSearch
 * swaps between the two adapters they set. A text query and a label filter exclude each other:
 * typing unselects the label, and picking a label clears the query.
 */
package com.norneno.presentation.feature.menu.view

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.norneno.R
import com.norneno.analytics.eventprovider.BasketEvents
import com.norneno.data.dto.PickupMode
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Label
import com.norneno.data.pref.SettingsPref
import com.norneno.domain.Basket
import com.norneno.domain.managers.PreOrderManager
import com.norneno.domain.managers.SumManager
import com.norneno.domain.managers.menu.MapperCategoryFoodInFood
import com.norneno.domain.repository.favorite.IFavoriteRepository
import com.norneno.extension.bind
import com.norneno.extension.getAccentColor
import com.norneno.extension.getString
import com.norneno.extension.gone
import com.norneno.extension.isNotEmpty
import com.norneno.extension.setVisible
import com.norneno.extension.visible
import com.norneno.presentation.base.view.LinearLayoutManagerWithSmoothScroller
import com.norneno.presentation.base.view.RecyclerViewItemDecorator
import com.norneno.presentation.base.view.SearchView
import com.norneno.presentation.feature.menu.adapter.LabelMenuAdapter
import com.norneno.presentation.feature.menu.adapter.MenuAdapter
import com.norneno.presentation.feature.menu.adapter.SearchMenuAdapter
import com.norneno.presentation.feature.menu.model.HeaderMenuModel

class MenuViewImpl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), MenuView {

    private val refreshView: SwipeRefreshLayout by bind(R.id.menu_refresh)
    private val menuRecycler: RecyclerView by bind(R.id.menu_recycler_view)
    private val basketButton: BasketButtonView by bind(R.id.menu_basket_button)
    private val menuError: View by bind(R.id.error_loading)

    /**
     * Kept so changeSearch can reattach the menu adapter when search closes.
     */
    private var menuAdapter: MenuAdapter? = null

    private val menuHeader: HeaderMenuView by bind(R.id.menu_header)

    private val searchView: SearchView by bind(R.id.menu_search)
    private val searchLabelsRecycler: RecyclerView by bind(R.id.menu_search_labels)
    private var searchLabelsAdapter: LabelMenuAdapter? = null
    private var searchMenuAdapter: SearchMenuAdapter? = null
    /**
     * First visible menu row, saved when search opens. If row 7 was at the top, closing search
     * scrolls back to 7.
     */
    private var menuRecyclerPosition = 0

    /**
     * Every food mapped from the current categories; the unfiltered source for all search filters.
     */
    private val searchItems: MutableList<Food> = mutableListOf()
    /**
     * The filtered view of searchItems that the search adapter displays.
     */
    private val currSearchItems: MutableList<Food> = mutableListOf()

    override fun onFinishInflate() {
        super.onFinishInflate()
        refreshView.setColorSchemeColors(context.getAccentColor())
        // When the basket button is visible, the list gets a taller bottom padding so its last
        // rows are not hidden under the button. When the button is hidden, the padding falls back
        // to the normal item spacing.
        basketButton.visibleListener = {
            val basketHeight = if (it) {
                context.resources.getDimensionPixelSize(R.dimen.bottom_panel_height_with_double_spacing)
            } else {
                context.resources.getDimensionPixelSize(R.dimen.menu_item_spacing)
            }
            with(menuRecycler) {
                setPadding(paddingLeft, paddingTop, paddingRight, basketHeight)
            }
        }
        // Runs after inflation, so the bound search view exists when its listener is attached.
        initSearchView()
    }

    override fun showProgress() {
    }

    /**
     * Only stops the pull-to-refresh spinner.
     */
    override fun hideProgress() {
        refreshView.isRefreshing = false
    }

    override fun showErrorView() {
        menuRecycler.gone()
        menuError.visible()
    }

    override fun showContentView() {
        menuRecycler.visible()
        menuError.gone()
    }

    override fun createHeader(preOrderManager: PreOrderManager) {
        menuHeader.populate(createHeaderModel(preOrderManager))
    }

    private fun createHeaderModel(preOrderManager: PreOrderManager): HeaderMenuModel {
        val pickupMode = SettingsPref.pickupMode
        val isPickup = pickupMode == PickupMode.PICKUP

        // A missing regional setting or pickup minimum gives 0.0, so pickup mode then shows no
        // minimum order.
        val defaultSum = preOrderManager.regionalSettings?.pickupSettings?.minSum ?: 0.0
        val currSum = if (isPickup) defaultSum else preOrderManager.deliveryManager.minSum

        // True only for delivery when a pre-order is not required.
        val isPreOrder = !isPickup && !preOrderManager.isPreOrderRequired

        // toInt truncates, so a cost of 149.9 is shown as 149.
        val deliveryCostZone = preOrderManager.deliveryManager.deliveryCost.toInt()
        val isFree = !preOrderManager.deliveryManager.isNotFreeDelivery
        // Delivery info appears only in delivery mode, and only when the cost is positive or
        // delivery is free. A paid zone whose cost truncates to 0 is hidden.
        val isVisibleDelivery = !isPickup && (deliveryCostZone > 0 || isFree)
        val deliveryValueString: String = if (isFree) {
            getString(R.string.general_free)
        } else {
            deliveryCostZone.toString()
        }
        val minSumForFreeDelivery = preOrderManager.deliveryManager.minSumForFreeDelivery
        // Example: a free-delivery threshold of 1000 with a delivery cost of 150 shows the hint. A
        // threshold of 0, or delivery that is already free, hides it.
        val isVisibleFreeDeliveryInfo = minSumForFreeDelivery > 0 && !isFree

        return HeaderMenuModel(currSum, preOrderManager.deliveryManager.timeDelivery, isPreOrder,
                deliveryValueString, isVisibleDelivery, minSumForFreeDelivery, isVisibleFreeDeliveryInfo)
    }

    override fun initAdapter(adapter: MenuAdapter?) {
        menuAdapter = adapter
        menuRecycler.adapter = menuAdapter
        menuRecycler.layoutManager = LinearLayoutManagerWithSmoothScroller(this.context)
        // With no item animator, data-set refreshes redraw rows without change animations.
        menuRecycler.itemAnimator = null
    }

    override fun updateItems(items: MutableList<CategoryFood>, updateSearchItems: Boolean) {
        menuAdapter?.updateList(items)

        // Callers can refresh only the menu and leave the current search results untouched.
        if (updateSearchItems) {
            updateSearchItems(items)
        }
    }

    override fun updateAdapterMenu() {
        // Both adapters are notified, so whichever one is attached redraws.
        menuAdapter?.notifyDataSetChanged()
        searchMenuAdapter?.notifyDataSetChanged()
    }

    override fun collapseViews() {
        menuAdapter?.collapseViews()
    }

    override fun createRefreshListener(listener: (() -> Unit)?) {
        refreshView.setOnRefreshListener {
            listener?.invoke()
        }
    }

    override fun createBasketButton(listener: (() -> Unit)?) {
        basketButton.setOnClickListener {
            // The analytics event is logged before the caller's handler runs.
            BasketEvents.goToBasketFromMainMenu()
            listener?.invoke()
        }
    }

    override fun updateBasketButton(basket: Basket, sumManager: SumManager?) {
        basketButton.populate(basket, sumManager)
    }

    override fun setRefresh(enable: Boolean) {
        refreshView.isRefreshing = enable
    }

    override fun initSearchAdapter(listener: FoodItemView.Listener, items: List<CategoryFood>, favoriteRepository: IFavoriteRepository) {
        // The lists are filled first, so the adapter starts with the full, unfiltered result set.
        updateSearchItems(items)
        searchMenuAdapter = SearchMenuAdapter(listener, currSearchItems, favoriteRepository)
    }

    override fun updateSearchLabels(labels: List<Label>?) {
        // A null list leaves any labels already shown unchanged.
        if (labels == null) return

        // Setup happens once. Later calls only update the labels, so the item decoration is never
        // added twice.
        if (searchLabelsAdapter == null) {
            searchLabelsAdapter = LabelMenuAdapter { label -> applyLabelSearch(label) }
            searchLabelsRecycler.layoutManager = LinearLayoutManager(context, LinearLayout.HORIZONTAL, false)
            searchLabelsRecycler.adapter = searchLabelsAdapter
            searchLabelsRecycler.itemAnimator = null
            val spaceHalfInDecoration = resources.getDimensionPixelOffset(R.dimen.spacing_half)
            searchLabelsRecycler.addItemDecoration(RecyclerViewItemDecorator(spaceHalfInDecoration, 0, 0, spaceHalfInDecoration))
        }

        searchLabelsAdapter?.updateLabels(labels)
    }

    private fun applyLabelSearch(label: Label?) {
        // The query is cleared so that results reflect the label alone.
        searchView.query = ""
        currSearchItems.clear()
        // A null label means no label is selected, so every food is shown.
        if (label == null) {
            currSearchItems.addAll(searchItems)
        } else {
            currSearchItems.addAll(searchItems.filter { it.labels.contains(label) })
        }

        searchMenuAdapter?.notifyDataSetChanged()
    }

    private fun updateSearchItems(items: List<CategoryFood>) {
        searchItems.clear()
        searchItems.addAll(MapperCategoryFoodInFood.map(items))

        // Any active text or label filter is dropped, and results reset to the full list.
        currSearchItems.clear()
        currSearchItems.addAll(searchItems)

        searchMenuAdapter?.notifyDataSetChanged()
    }

    override fun initSearchViewExpandListener(expandListener: (Boolean) -> Unit) {
        // The caller is told about the change before the list switches adapters.
        searchView.onExpandedChanged = { expand ->
            expandListener.invoke(expand)
            changeSearch(expand)
        }
    }

    private fun initSearchView() {
        searchView.onQueryTextChanged = { query ->
            if (query.isNotEmpty()) {
                searchLabelsAdapter?.unselectLabel()
            }
            applySearchQuery(query)
        }
    }

    override fun showSearch(show: Boolean) {
        searchView.expandSearch(show)
    }


    private fun changeSearch(show: Boolean) {
        if (show) {
            menuHeader.gone()
            // The label row shows only when labels exist; with no label adapter yet, it stays
            // hidden.
            searchLabelsRecycler.setVisible(searchLabelsAdapter?.items?.isNotEmpty() == true)
            val layoutManager = menuRecycler.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // The position is saved only for a LinearLayoutManager. Otherwise the previously
                // saved position is kept.
                menuRecyclerPosition = layoutManager.findFirstVisibleItemPosition()
            }
            // Passing true removes and recycles the existing rows, so menu rows are not reused as
            // search rows.
            menuRecycler.swapAdapter(searchMenuAdapter, true)
            menuRecycler.scrollToPosition(0)
            // Pull-to-refresh is off during search, and any running spinner is stopped.
            refreshView.isEnabled = false
            refreshView.isRefreshing = false
        } else {
            menuHeader.visible()
            searchLabelsRecycler.gone()
            menuRecycler.swapAdapter(menuAdapter, true)
            menuRecycler.scrollToPosition(menuRecyclerPosition)
            refreshView.isEnabled = true
        }
    }

    override fun searchOpen(): Boolean {
        // isShown is true only if the search view and all its ancestors are visible.
        return searchView.isShown
    }

    override fun applySearchQuery(query: String?) {
        currSearchItems.clear()
        if (query.isNullOrEmpty()) {
            currSearchItems.addAll(searchItems)
        } else {
            // Case-insensitive substring match on the name.
            currSearchItems.addAll(searchItems.filter { it.name.contains(query, true) })
        }

        searchMenuAdapter?.notifyDataSetChanged()
    }
}
