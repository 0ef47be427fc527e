/*
 * Hosts the main screen, a drawer-based MainView whose left menu switches between section
 * fragments. onCreate picks the starting section, then either sends the user to LocationActivity
 * when no city or district is stored or sets up the left menu. While the menu is still empty,
 * onStart loads food items and settings through norneNoController. A successful food load updates
 * FoodItemsCache and goes to refreshData, which validates the data, builds the menu items and
 * wires fragment lookup by tag, fragment creation and section selection. Back presses go from an
 * open drawer, to the current fragment, to the MENU section, and finally to exiting, which asks
 * for confirmation when the basket is not empty.
 */
package com.norneno.presentation.feature.main.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.FragmentManager
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import com.norneno.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.leftmenu.MenuTypeItem.*
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.locations.District
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.response.FoodItemsResponse
import com.norneno.data.ws.response.SettingsResponse
import com.norneno.data.ws.response.VersionAppResponse
import com.norneno.domain.Basket
import com.norneno.domain.background.callback.BaseLoadCallback
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.command.CheckVersionAppCommand
import com.norneno.domain.command.GetFoodItemsCommand
import com.norneno.domain.command.GetSettingsCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.domain.managers.DeliveryManager
import com.norneno.domain.managers.DiscountManager
import com.norneno.domain.managers.LeftMenuBuilder
import com.norneno.domain.managers.SumManager
import com.norneno.extension.bind
import com.norneno.extension.getMainTitle
import com.norneno.extension.showDialog
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.base.dialog.UpdateAppDialog
import com.norneno.presentation.base.dialog.cancelButton
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.feature.about.fragment.AboutFragment
import com.norneno.presentation.feature.basket.fragment.BasketFragment
import com.norneno.presentation.feature.chat.ChatMainFragment
import com.norneno.presentation.feature.feedback.fragment.FeedBackListFragment
import com.norneno.presentation.feature.history.fragment.HistoryListFragment
import com.norneno.presentation.feature.locations.activity.LocationActivity
import com.norneno.presentation.feature.main.NavigationListener
import com.norneno.presentation.feature.main.OnBackPressListener
import com.norneno.presentation.feature.main.fragment.EmptyFragment
import com.norneno.presentation.feature.main.view.MainView
import com.norneno.presentation.feature.menu.fragment.MenuFragment
import com.norneno.presentation.feature.notification.fragment.NotificationListFragment
import com.norneno.presentation.feature.sale.fragment.SalesFragment
import com.norneno.presentation.utils.ShortcutUtils
import com.norneno.presentation.utils.StatusBarUtil
import javax.inject.Inject

/**
 * Implements NavigationListener so that a caller holding that interface can switch the selected
 * section through setCurrentItem.
 */
class MainActivity : NorneNoBaseActivity(), NavigationListener {

    /**
     * Filled by appComponent.inject in injectDI, so they cannot be read before that call has run.
     */
    @Inject lateinit var foodItemsCache: FoodItemsCache
    @Inject lateinit var getFoodItemsCommand: GetFoodItemsCommand
    @Inject lateinit var settingsCommand: GetSettingsCommand
    @Inject lateinit var checkVersionAppCommand: CheckVersionAppCommand
    @Inject lateinit var basket: Basket

    /**
     * Read from LocationPref only in onCreate. Both must be non-null for checkValidSaveData to
     * pass; otherwise the location picker opens.
     */
    private var city: City? = null
    private var district: District? = null
    /**
     * Every use in this class comes after setContentView in onCreate, including the Runnables
     * below, which run only from delayed posts.
     */
    private val mainActivityView: MainView by bind(R.id.main_activity_view)
    /**
     * Section selected once refreshData has filled the menu; onCreate may replace it from saved
     * state or the launch intent.
     */
    private var defaultItemType: MenuTypeItem = DEFAULT_MENU_TYPE

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity;
     * onDestroy removes both Runnables from it.
     */
    private val screenshotHandler = Handler()
    /**
     * Screenshot-mode steps: first open the drawer, then later close it and switch to the basket
     * section.
     */
    private val drawerTask = Runnable { mainActivityView.openDrawer(GravityCompat.START) }
    private val basketTask = Runnable {
        mainActivityView.closeDrawers()
        mainActivityView.setCurrentType(MenuTypeItem.BASKET)
    }

    override fun injectDI(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The cast requires the root MainView to be a DrawerLayout; any other type throws
        // ClassCastException here.
        StatusBarUtil.setTransparentForDrawerLayout(this, mainActivityView as DrawerLayout)
        // Saved state wins over the launch intent, and the intent wins over DEFAULT_MENU_TYPE. The
        // key must match onSaveInstanceState, startActivity and ShortcutUtils, whose extra is the
        // type's name.
        defaultItemType = savedInstanceState?.getSerializable("EXTRA_TYPE_ITEM") as? MenuTypeItem
                ?: intent.getSerializableExtra("EXTRA_TYPE_ITEM") as? MenuTypeItem
                ?: intent.getStringExtra("EXTRA_TYPE_ITEM")?.let { MenuTypeItem.valueOf(it) }
                        ?: defaultItemType

        // If either value is missing, the user goes to LocationActivity, and neither the left menu
        // nor screenshot mode is set up in this call.
        district = LocationPref.district
        city = LocationPref.city
        if (district == null || city == null) {
            changeLocations()
        } else {
            // The lambda gives the menu a way to reopen the location picker.
            mainActivityView.initLeftMenu(district!!) { changeLocations() }
            if (SettingsPref.isScreenshotMode()) makeScreenshots()
        }
    }

    override fun onStart() {
        super.onStart()
        checkVersionAppIfNeed()
        // Data loads only while the left menu is empty, and items are added to it only in
        // refreshData after a successful food load.
        if (mainActivityView.isEmptyLeftMenu()) {
            loadItems()
            loadSettings()
        }
    }

    private fun checkVersionAppIfNeed() {
        // The check runs at most once a day, with dayMs at 86,400,000. Example: if the last check
        // was stored 23 h ago, the stored time is not below now minus a day, so no request is
        // sent.
        val dayMs = 24 * 60 * 60 * 1000L
        val needCheck = (SettingsPref.timeToShowUpdateDialog < System.currentTimeMillis() - dayMs)
        if (needCheck) checkVersionApp()
    }

    private fun checkVersionApp() {
        val callback = ErrorLoadCallback<VersionAppResponse>(this)
        // The timestamp is saved on every successful response, not only when the dialog shows, so
        // the one-day window restarts even when no newer version exists.
        callback.onSuccess = {
            SettingsPref.timeToShowUpdateDialog = System.currentTimeMillis()
            if (it.isExistNewVersion) {
                // The string resource is a format pattern that receives the new version.
                val message = getString(R.string.error_old_version_app).format(it.version)
                UpdateAppDialog(this,  message, false).show()
            }
        }
        norneNoController.execute(checkVersionAppCommand, callback)
    }

    private fun loadSettings() {
        // Unlike the other two loads, this one sets no error handler; success only refreshes the
        // left menu header.
        val callback = BaseLoadCallback<SettingsResponse>()
        callback.onSuccess = { updateHeader() }
        norneNoController.execute(settingsCommand, callback)
    }

    private fun updateHeader() {
        mainActivityView.updateLeftMenuHeader()
    }

    private fun loadItems() {
        val callback = ErrorLoadCallback<FoodItemsResponse>(this)
        // The view serves as the progress indicator and catchCache is true. Only
        // NoInternetException gets handling in onError, which shows the error view; other error
        // types pass through the when untouched.
        callback.progress = mainActivityView
        callback.catchCache = true
        callback.onError = {
            when (it) {
                is NoInternetException -> mainActivityView.showErrorView()
            }
        }
        // The cache is updated first and the menu built second. showContent is called even when
        // refreshData returns early to open the location picker.
        callback.onSuccess = {
            foodItemsCache.updateFoodItems(it)
            refreshData(it)
            mainActivityView.showContent()
        }
        norneNoController.execute(getFoodItemsCommand, callback)
    }

    private fun refreshData(answer: FoodItemsResponse) {
        // Invalid data sends the user back to the location picker without building the menu.
        // Invalid means a missing location, a null field or an exception in the pricing checks.
        if (!checkValidSaveData(answer)) {
            changeLocations()
            return
        }
        val info =  answer.regionalSettings!!
        // Only a non-empty notice goes on to showNotice, which applies its own show-once flag.
        info.info!!.notice.let { if (!it.isNullOrEmpty()) showNotice(it) }

        // Bold side-menu text defaults to false when no theme settings are stored.
        val leftMenuItems = LeftMenuBuilder(this).build(info, district, SettingsPref.themeSettings?.boldTextSideMenu ?: false)

        // Reuses the fragment that supportFragmentManager already holds under the section's tag,
        // or else creates one. In either case it sets the activity title from that fragment. The
        // cast requires any fragment under these tags to be a BaseMainFragment.
        fun getMainFragment(typeItem: MenuTypeItem): BaseMainFragment {
            val fragment = supportFragmentManager.findFragmentByTag(getMainFragmentTag(typeItem)) as BaseMainFragment?
            val fragmentResult =  fragment ?: createMainFragment(typeItem)
            setTitle(fragmentResult.getTitleResId(this))
            return fragmentResult
        }

        mainActivityView.initLeftMenuListener(::getMainFragment, this::getMainFragmentTag, supportFragmentManager)
        mainActivityView.addLeftMenuItems(leftMenuItems)
        // The listener and items are in place before this selection, and the Boolean that
        // setCurrentType returns is not used here.
        mainActivityView.setCurrentType(defaultItemType)

        ShortcutUtils.create(this)
        // Another section, opened from a push or a shortcut, keeps its own title.
        if (mainActivityView.getCurrentType() == MENU) setTitle(SettingsPref.activityField.getMainTitle())
    }

    /**
     * Dry-runs the calculations the basket depends on only to see whether they complete: the
     * notice lookup, the delivery checks and the total with delivery and discount. The results are
     * discarded. Any exception is logged to Crashlytics and turns into false.
     */
    private fun checkValidSaveData(answer: FoodItemsResponse?): Boolean = try {
        val storedCity = city
        val storedDistrict = district
        if (storedCity == null || storedDistrict == null || answer == null) {
            false
        } else {
            val info = answer.regionalSettings!!
            info.info!!.notice

            // A null deliveryInfo makes the !! throw, which lands in the catch and returns false.
            val deliveryManager = DeliveryManager(storedCity, storedDistrict, answer.deliveryInfo!!)
            deliveryManager.isNotFreeDelivery
            deliveryManager.checkInNotWork()

            val discountManager = DiscountManager(info)
            val sumManager = SumManager(deliveryManager, discountManager, info)
            sumManager.getTotalPriceWithDeliveryAndDiscount(basket)

            true
        }
    } catch (e: Exception) {
        CrashlyticsManager.logThrowable(e)
        false
    }

    private fun showNotice(message: String) {
        // The flag is cleared before the dialog appears, so the notice is not shown again while
        // SettingsPref.showNotice() stays false.
        if (!SettingsPref.showNotice()) return
        SettingsPref.setShowNotice(false)

        showDialog(message) {
            okButton { }
        }
    }

    /**
     * Get tag for main fragment by menu type item for cache
     */
    private fun getMainFragmentTag(typeItem: MenuTypeItem): String = when(typeItem) {
        // Each type without its own case shares EmptyFragment's tag, which matches the fallback in
        // createMainFragment, so a fragment found by tag is the same kind a new one would be.
        MENU -> MenuFragment.TAG
        SALE -> SalesFragment.TAG
        REVIEWS -> FeedBackListFragment.TAG
        NOTIFICATION -> NotificationListFragment.TAG
        ORDER_HISTORY -> HistoryListFragment.TAG
        CHAT -> ChatMainFragment.TAG
        BASKET -> BasketFragment.TAG
        ABOUT -> AboutFragment.TAG
        else-> EmptyFragment.TAG
    }

    /**
     * Create main fragment by menu item type
     */
    private fun createMainFragment(typeItem: MenuTypeItem): BaseMainFragment = when(typeItem) {
        // Unlisted types fall back to EmptyFragment, the same as in the tag mapping above.
        MENU -> MenuFragment.newInstance()
        SALE -> SalesFragment.newInstance()
        REVIEWS -> FeedBackListFragment.newInstance()
        NOTIFICATION -> NotificationListFragment.newInstance()
        ORDER_HISTORY -> HistoryListFragment.newInstance()
        CHAT -> ChatMainFragment.newInstance()
        BASKET -> BasketFragment.newInstance()
        ABOUT -> AboutFragment.newInstance()
        else-> EmptyFragment.newInstance()
    }

    /**
     * Set current item
     */
    override fun setCurrentItem(typeItem: MenuTypeItem) {
        mainActivityView.setCurrentType(typeItem)
    }

    /**
     * Set current city and district
     */
    private fun changeLocations() {
        // LocationPref is read only in onCreate, so this class sees a newly picked location only
        // when the activity is created again.
        LocationActivity.startActivityLocation(this)
    }

    override fun onBackPressed() {
        if (mainActivityView.isDrawerOpen(GravityCompat.START)) {
            mainActivityView.closeDrawers()
        } else {
            // The visible fragment may consume the press. If it does not, the view switches to
            // MENU, and exiting comes into play only when setCurrentType(MENU) returns false.
            val fragment = supportFragmentManager.findFragmentById(R.id.main_fragment_container)
            if (fragment !is OnBackPressListener || !fragment.onBackPressed()) {
                if (!mainActivityView.setCurrentType(MenuTypeItem.MENU)) {
                    if (basket.isEmpty()) {
                        // With an empty basket, the whole fragment back stack is popped
                        // inclusively before the default back handling runs.
                        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        super.onBackPressed()
                    } else showConfirmExitDialog()
                }
            }
        }
    }

    private fun showConfirmExitDialog() {
        showDialog(R.string.basket_clear_before_exit) {
            okButton {
                // After clearing, onBackPressed runs again; with the drawer and fragment unchanged
                // and the basket now empty, it takes the exit branch.
                basket.clear()
                onBackPressed()
            }
            cancelButton { }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For an order request, only RESULT_OK switches to order history; any other result leaves
        // the current section and skips the base class. Other request codes go to super.
        if (requestCode == BasketFragment.REQUEST_ORDER) {
            if(resultCode == Activity.RESULT_OK) {
                mainActivityView.setCurrentType(MenuTypeItem.ORDER_HISTORY)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        // Stores the enum as a Serializable under the key that onCreate reads first; nothing is
        // stored when no section is current.
        mainActivityView.getCurrentType()?.let { outState?.putSerializable("EXTRA_TYPE_ITEM", it) }
        super.onSaveInstanceState(outState)
    }

    private fun makeScreenshots() {
        // The delays count from the post in onCreate: the drawer opens at 12 s and the basket
        // shows at 20 s.
        screenshotHandler.postDelayed(drawerTask, 12 * 1000L)
        screenshotHandler.postDelayed(basketTask, 20 * 1000L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending Runnables keeps them from running against the view of a destroyed
        // activity.
        screenshotHandler.removeCallbacks(drawerTask)
        screenshotHandler.removeCallbacks(basketTask)
    }

    companion object {
        fun startActivity(context: Context, typeItem: MenuTypeItem) {
            val intent = Intent(context, MainActivity::class.java)
            // Puts the enum as a Serializable extra, the second source that onCreate checks.
            intent.putExtra("EXTRA_TYPE_ITEM", typeItem)
            context.startActivity(intent)
        }

        /**
         * Section used when neither saved state nor the intent names one.
         */
        val DEFAULT_MENU_TYPE = MenuTypeItem.MENU
    }
}
