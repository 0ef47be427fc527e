/*
 * Runs the menu section. It loads the food items through the controller, or reuses the ones the
 * cache already holds, and rebuilds the view from the cache on every new answer. The cache's
 * buildMenu merges in favourites and basket counts, so a favourite change only rebuilds the
 * categories and a basket change only redraws rows and the button. Taps on plus, minus, modifiers
 * and favourites arrive from the food rows through FoodItemView.Listener. The cache listener and
 * the favourites callback are set in onViewCreated and cleared in onDestroyView.
 */
package com.norneno.presentation.feature.menu.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.response.FoodItemsResponse
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.command.GetFoodItemsCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.managers.DeliveryManager
import com.norneno.domain.managers.DiscountManager
import com.norneno.domain.managers.PreOrderManager
import com.norneno.domain.managers.SumManager
import com.norneno.domain.repository.favorite.IFavoriteRepository
import com.norneno.extension.getMainTitle
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.feature.main.NavigationListener
import com.norneno.presentation.feature.main.OnBackPressListener
import com.norneno.presentation.feature.menu.adapter.MenuAdapter
import com.norneno.presentation.feature.menu.view.FoodItemView
import com.norneno.presentation.feature.menu.view.MenuView
import com.norneno.presentation.feature.modifiers.activity.ModifiersActivity
import javax.inject.Inject

/**
 * The menu: categories of foods with their counts in the basket, search by name and label,
 * favourites, and the basket button.
 */
class MenuFragment : BaseMainFragment(), FoodItemView.Listener, OnBackPressListener {

    //region Attributes

    @Inject
    lateinit var getFoodItemsCommand: GetFoodItemsCommand

    /**
     * Holds the last food answer and a single update listener, so only one menu fragment at a time
     * receives its updates.
     */
    @Inject
    lateinit var foodItemsCache: FoodItemsCache

    @Inject
    lateinit var favoriteRepository: IFavoriteRepository

    /**
     * Null while there is no view, so any late callback that goes through it does nothing.
     */
    private var menuView: MenuView? = null
    /**
     * Built in showMenu from the answer and the saved location; until then it is null and is
     * passed to updateBasketButton as it is.
     */
    private var sumManager: SumManager? = null
    private var searchItem: MenuItem? = null

    // Each new answer, such as the server's after the cached one, builds the menu and its search anew.
    private val updateListener = { showMenu() }

    //endregion

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun getTitleResId(context: Context): Int = SettingsPref.activityField.getMainTitle()

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Loaded once for the menu; the answer rebuilds the categories with the favourite one.
        favoriteRepository.init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root of fragment_menu is the MenuView implementation, so this cast holds only for
        // that layout.
        val menuView = view as MenuView
        this.menuView = menuView
        menuView.initAdapter(MenuAdapter(this, favoriteRepository))
        menuView.createRefreshListener { loadItems() }
        menuView.createBasketButton { (activity as? NavigationListener)?.setCurrentItem(MenuTypeItem.BASKET) }
        // The toolbar item hides while the search is expanded and comes back when it collapses.
        menuView.initSearchViewExpandListener { expanded -> searchItem?.isVisible = !expanded }
        // Set before any loading, so an answer that arrives afterwards reaches showMenu.
        foodItemsCache.updateListener = updateListener
        // The main screen loads the menu before it opens this section, unless it was restored.
        if (foodItemsCache.foodItems == null) loadItems() else showMenu()
        // Registered after the menu is shown; a favourites answer then rebuilds only the
        // categories.
        favoriteRepository.setFavoritesCallback { updateCategories() }
    }

    override fun onDestroyView() {
        // Unregistered first so that no callback reaches a fragment that has no view.
        favoriteRepository.setFavoritesCallback(null)
        // Another main screen's menu may have taken it over.
        if (foodItemsCache.updateListener === updateListener) foodItemsCache.updateListener = null
        menuView = null
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_food_search, menu)
        // Starts hidden when the search is already open, e.g. after the menu has been recreated.
        searchItem = menu.findItem(R.id.menu_food_search).apply { isVisible = menuView?.searchOpen() != true }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_food_search) return super.onOptionsItemSelected(item)
        menuView?.showSearch(true)
        return true
    }

    /**
     * Back closes the search first.
     */
    override fun onBackPressed(): Boolean {
        // Returning false leaves back to the activity when no search is open.
        if (menuView?.searchOpen() != true) return false
        menuView?.showSearch(false)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_MODIFIERS) return super.onActivityResult(requestCode, resultCode, data)
        // The modifiers screen may have put the food in the basket.
        foodItemsCache.syncBasket(basket)
        updateBasket()
    }

    //endregion

    //region Menu

    private fun loadItems() {
        // Needs an attached activity. The view shows the progress, and only a lost connection
        // switches it to the error view; other errors are left to the callback.
        val callback = ErrorLoadCallback<FoodItemsResponse>(activity!!)
        callback.progress = menuView
        callback.onError = {
            if (it is NoInternetException) menuView?.showErrorView()
        }
        // The answer only goes into the cache; showing it is left to the cache's update listener.
        callback.onSuccess = { foodItemsCache.updateFoodItems(it) }
        norneNoController.execute(getFoodItemsCommand, callback)
    }

    private fun showMenu() {
        // If any piece is absent (the view, the answer, the categories, the regional settings, the
        // saved city or district, or the delivery info), the method returns before anything is
        // shown.
        val menuView = menuView ?: return
        val response = foodItemsCache.foodItems ?: return
        val categories = buildCategories() ?: return
        val regionalSettings = response.regionalSettings ?: return
        val deliveryManager = DeliveryManager(LocationPref.city ?: return, LocationPref.district ?: return, response.deliveryInfo ?: return)
        sumManager = SumManager(deliveryManager, DiscountManager(regionalSettings), regionalSettings)

        menuView.createHeader(PreOrderManager(regionalSettings, deliveryManager))
        // Called with false; the search gets its own adapter right after, built from the same
        // categories.
        menuView.updateItems(categories, false)
        menuView.initSearchAdapter(this, categories, favoriteRepository)
        menuView.updateSearchLabels(response.labels)
        menuView.updateBasketButton(basket, sumManager)
        menuView.showContentView()
    }

    /**
     * Favourites changed: the favourite category shows them.
     */
    private fun updateCategories() {
        buildCategories()?.let { menuView?.updateItems(it, false) }
    }

    /**
     * Null when the cache has no menu; the favourite ids and the basket go in so that the
     * categories carry the favourite group and the counts.
     */
    private fun buildCategories(): MutableList<CategoryFood>? =
            foodItemsCache.buildMenu(favoriteRepository.getFavorites(), basket)?.categories?.toMutableList()

    private fun updateBasket() {
        // Redraws the rows with the current counts, then the button from the basket and
        // sumManager.
        menuView?.updateAdapterMenu()
        menuView?.updateBasketButton(basket, sumManager)
    }

    //endregion

    //region FoodItemView.Listener

    override fun onPlusClick(data: Food?) {
        val food = data ?: return
        // A food with modifiers goes through the modifiers screen instead, whose result lands in
        // onActivityResult.
        if (food.isHaveModifier) return onClickShowingModifiers(food)
        food.incParameterCount()
        basket.addFoodItem(food)
        updateBasket()
    }

    override fun onMinusClick(data: Food?) {
        val food = data ?: return
        food.decParameterCount()
        basket.addFoodItem(food)
        updateBasket()
    }

    override fun onClickShowingModifiers(data: Food?) {
        val food = data ?: return
        // A detached fragment starts nothing; the result comes back under REQUEST_MODIFIERS.
        startActivityForResult(ModifiersActivity.getIntent(context ?: return, food), REQUEST_MODIFIERS)
    }

    /**
     * The repository's answer goes back to the row, and only a successful change rebuilds the
     * categories.
     */
    override fun addFavorite(id: Int): Boolean = favoriteRepository.addFavorite(id).also { if (it) updateCategories() }

    override fun deleteFavorite(id: Int): Boolean = favoriteRepository.deleteFavorite(id).also { if (it) updateCategories() }

    //endregion

    companion object {
        const val TAG = "MenuFragment"

        private const val REQUEST_MODIFIERS = 1

        fun newInstance() = MenuFragment()
    }
}
