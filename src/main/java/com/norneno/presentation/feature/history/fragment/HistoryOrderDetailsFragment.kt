/*
 * Shows one past order and can repeat it. The order comes from the fragment's arguments. When the
 * menu is cached, its pictures are set on the order's items before populate. Repeating uses the
 * cached menu, or loads it with progress. It then rebuilds each ordered item from the menu by
 * parameter id, adds the ones it can to the basket, and reports the rest. If all are found the
 * basket opens. If none are found a message shows. If some are missing, a dialog lists them and
 * its OK opens the basket.
 */
package com.norneno.presentation.feature.history.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.history.CartOrderItem
import com.norneno.data.dto.history.Order
import com.norneno.data.ws.response.FoodItemsResponse
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.command.GetFoodItemsCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.managers.menu.MapperModifiersInFood
import com.norneno.extension.showDialog
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.base.fragment.BaseFragment
import com.norneno.presentation.feature.history.view.HistoryDetailsView
import javax.inject.Inject

/**
 * An order's details; repeating the order puts its items, as they are on the menu now, into the basket, and the
 * screen closes with RESULT_OK so that the basket opens.
 */
class HistoryOrderDetailsFragment : BaseFragment() {

    @Inject
    lateinit var getFoodItemsCommand: GetFoodItemsCommand

    @Inject
    lateinit var foodItemsCache: FoodItemsCache

    /**
     * Read lazily on first use, after newInstance has set the arguments.
     */
    private val order by lazy { arguments!!.getSerializable(EXTRA_ORDER) as Order }

    private val detailsView get() = view as HistoryDetailsView

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_history_order_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pictures come from the menu, for the items still on it.
        foodItemsCache.foodItems?.let { menu -> order.cartOrder.items.forEach { it.imageUrl = findFood(menu, it.id)?.image?.portrait } }
        detailsView.populate(order)
        detailsView.setRepeatClick { repeatOrder() }
    }

    //region ----- Repeat -----

    private fun repeatOrder() {
        // A cached menu is used at once, with no progress and no network call.
        foodItemsCache.foodItems?.let { return putInBasket(it) }
        val callback = ErrorLoadCallback<FoodItemsResponse>(activity!!)
        callback.progress = detailsView
        callback.onSuccess = { putInBasket(it) }
        norneNoController.execute(getFoodItemsCommand, callback)
    }

    private fun putInBasket(menu: FoodItemsResponse) {
        val items = order.cartOrder.items
        // The filter both adds every item it can rebuild and keeps the ones it can't. For example,
        // 3 items with 1 gone from the menu leave 2 in the basket and 1 in missing.
        val missing = items.filter { item -> createFood(menu, item)?.also { basket.addFoodItem(it) } == null }
        when {
            missing.isEmpty() -> openBasket()
            // Every item is missing and nothing was added, so the basket does not open.
            missing.size == items.size -> detailsView.showMessage(R.string.history_repeat_nothing)
            else -> context!!.showDialog(getString(R.string.history_repeat_missing, missing.joinToString(", ") { it.name.orEmpty() }), false) {
                okButton { openBasket() }
            }
        }
    }

    /**
     * An ordered item's id is a parameter id, so the food is the first one whose parameters
     * include it. The result is null when none does.
     */
    private fun findFood(menu: FoodItemsResponse, parameterId: Int) =
            menu.foods.firstOrNull { food -> food.parameters.orEmpty().any { it.parameterId == parameterId } }

    /**
     * The menu's food with the ordered size, modifiers and count; null when the size or one of the modifiers has
     * left the menu.
     */
    private fun createFood(menu: FoodItemsResponse, item: CartOrderItem): Food? {
        val menuFood = findFood(menu, item.id) ?: return null
        // A copy with its own parameters and modifiers, so the menu's foods keep their state.
        val food = menuFood.copy(parameters = menuFood.parameters!!.map { it.clone() })
        // Fills the copy's modifiers from the menu's categories, which the lookup of offered
        // modifiers below reads.
        MapperModifiersInFood().map(listOf(food), menu.categoryModifiers)
        // Selects the ordered size, the same id that findFood matched.
        food.chosenParameterPosition = food.parameters!!.indexOfFirst { it.parameterId == item.id }
        val offered = food.chosenParameter.categoryModifiers.orEmpty().flatMap { it.modifiers.orEmpty() }
        for (modifier in item.modifiers.orEmpty()) {
            // One modifier that is no longer offered makes the whole item missing, rather than
            // adding it changed.
            val menuModifier = offered.firstOrNull { it.id == modifier.id } ?: return null
            // Counts come from the order, so a modifier ordered twice is set to 2.
            menuModifier.setFoodCount(modifier.count)
        }
        // The ordered quantity; for example, 3 portions gives a count of 3.
        food.parameterCount = item.count
        return food
    }

    private fun openBasket() {
        // Does nothing when detached. RESULT_OK tells HistoryListFragment to switch to the basket.
        activity?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    //endregion

    companion object {
        private const val EXTRA_ORDER = "EXTRA_ORDER"

        fun newInstance(order: Order) = HistoryOrderDetailsFragment().apply {
            arguments = Bundle().apply { putSerializable(EXTRA_ORDER, order) }
        }
    }
}
