/*
 * The main screen's root view: a drawer layout holding a toolbar with a drawer toggle, a progress,
 * error and content area, and a left-menu list whose clicks swap fragments in a container.
 * initLeftMenuListener must run before any selection can show a fragment. initLeftMenu must run
 * before addLeftMenuItems or updateLeftMenuHeader, because both read the header row it creates.
 * Every section change goes through setCurrentType, which records the type, checks the matching
 * row and replaces the container's fragment.
 */
package com.norneno.presentation.feature.main.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.support.annotation.AttrRes
import android.support.design.widget.Snackbar
import android.support.v4.app.FragmentManager
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.graphics.drawable.DrawerArrowDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.norneno.R
import com.norneno.analytics.eventprovider.BasketEvents
import com.norneno.analytics.eventprovider.LeftMenuEvents
import com.norneno.data.dto.leftmenu.LeftMenuItem
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.locations.District
import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.extension.bind
import com.norneno.extension.getAccentColor
import com.norneno.extension.gone
import com.norneno.extension.setVisible
import com.norneno.extension.visible
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.base.view.IProgress
import com.norneno.presentation.feature.main.adapter.LeftMenuAdapter
import com.norneno.presentation.utils.NavigationService
import com.norneno.presentation.utils.SnackBarManagers
import com.norneno.uikit.recyclerlist.NorneNoRecyclerView
import com.norneno.uikit.snakbar.ExtendedSnackBar

class MainViewImpl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                             @AttrRes defStyleAttr: Int = 0)
    : DrawerLayout(context, attrs, defStyleAttr), MainView {

    //region Attributes

    private var createFragmentListener: ((MenuTypeItem) -> BaseMainFragment)? = null
    /**
     * Along with the factory above, these stay null until initLeftMenuListener; until then
     * selectFragment changes nothing.
     */
    private var fragmentTagListener: ((MenuTypeItem) -> String)? = null
    private var fragmentManager: FragmentManager? = null

    private val toolbarShadow: View by bind(R.id.main_activity_toolbar_shadow)
    private val progressView: IProgress by bind(R.id.progress_view)
    private val errorLoadingView: View by bind(R.id.error_loading)
    private val fragmentContainer: FrameLayout by bind(R.id.main_fragment_container)

    private val leftMenuAdapter = LeftMenuAdapter()
    /**
     * Created in initLeftMenu; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var leftMenuHeader: LeftMenuItem
    /**
     * Null until the first setCurrentType, which compares against it to ignore reselecting the
     * same section.
     */
    private var currentMenuTypeItem: MenuTypeItem? = null

    //endregion

    //region Init

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs after the children are inflated, so the toolbar can be found by id.
        initToolbar()
    }

    private fun initToolbar() {
        // The context is cast to NorneNoBaseActivity here and below; any other context throws
        // ClassCastException.
        val toolbar = findViewById<Toolbar>(R.id.main_activity_toolbar)
        (context as NorneNoBaseActivity).setSupportActionBar(toolbar)

        val menuDrawable = DrawerArrowDrawable(context)
        menuDrawable.color = context.getAccentColor()

        toolbar.navigationIcon = menuDrawable

        (context as NorneNoBaseActivity).let {
            // Registering the toggle lets it react to drawer open, close and slide events.
            addDrawerListener(ActionBarDrawerToggle(it, this, toolbar, R.string.title_main_activity, R.string.title_main_activity))
        }
    }

    override fun initLeftMenuListener(createFragment: ((MenuTypeItem) -> BaseMainFragment), fragmentTag: ((MenuTypeItem) -> String), fragmentManager: FragmentManager) {
        this.createFragmentListener = createFragment
        this.fragmentTagListener = fragmentTag
        this.fragmentManager = fragmentManager
    }

    //endregion

    //region Interaction

    override fun showProgress() {
        progressView.showProgress()
        // Hiding the error view lets a retry show only the spinner.
        errorLoadingView.gone()
    }

    override fun hideProgress() {
        progressView.hideProgress()
    }

    override fun showErrorView() {
        errorLoadingView.visible()
        // Error and content are exclusive; showContent reverses both changes.
        fragmentContainer.gone()
    }

    override fun showContent() {
        errorLoadingView.gone()
        fragmentContainer.visible()
    }

    //endregion

    //region Left Menu

    override fun initLeftMenu(district: District, changeLocations: () -> Unit) {
        // Every click closes the drawer before it is handled.
        leftMenuAdapter.setListener {
            closeDrawers()

            when (it) {
                // Basket logs an analytics event, then selects like any other section.
                MenuTypeItem.BASKET -> {
                    BasketEvents.goToBasketFromLeftMenu()
                    setCurrentType(it)
                }
                // Calling neither changes the current section nor swaps a fragment.
                MenuTypeItem.PHONE -> callMe(district.phone)
                MenuTypeItem.LOCATION -> {
                    LeftMenuEvents.clickChangeLocation()
                    changeLocations()
                }
                else -> setCurrentType(it)
            }
        }

        // The header row shows the district name and is added first, so it sits at position 0.
        leftMenuHeader = LeftMenuItem(MenuTypeItem.HEADER, district.name, 0)
        leftMenuAdapter.add(leftMenuHeader)
        findViewById<NorneNoRecyclerView>(R.id.recycler_view_left_drawer).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = leftMenuAdapter
        }
    }

    private fun callMe(phone: String) {
        try {
            NavigationService.callMe(context, phone)
        } catch (ex: ActivityNotFoundException) {
            // Thrown when no installed app can place the call; the error is logged and a short
            // snackbar is shown.
            CrashlyticsManager.logThrowable(ex)
            ExtendedSnackBar(this, context.getString(R.string.error_not_call_applications), Snackbar.LENGTH_SHORT)
                    .let { SnackBarManagers.show(it.snackBar) }
        }
    }

    /**
     * True when only the header row is present, as right after initLeftMenu.
     */
    override fun isEmptyLeftMenu(): Boolean = leftMenuAdapter.itemCount == 1

    override fun updateLeftMenuHeader() {
        leftMenuAdapter.update(leftMenuHeader)
    }

    override fun addLeftMenuItems(leftMenuItems: List<LeftMenuItem>) {
        leftMenuAdapter.apply {
            // Clearing removes the header too, so it is re-added first to keep it at position 0.
            clear()
            add(leftMenuHeader)
            addAll(leftMenuItems)
        }
        // The current section stays checked.
        currentMenuTypeItem?.let { checkItem(it) }
    }

    override fun setCurrentType(type: MenuTypeItem): Boolean {
        // Reselecting returns false and leaves the shown fragment as it is.
        if (currentMenuTypeItem == type) return false

        currentMenuTypeItem = type
        // The shadow is hidden only for MENU.
        toolbarShadow.setVisible(type != MenuTypeItem.MENU)

        checkItem(type)

        selectFragment(type)
        return true
    }

    private fun checkItem(type: MenuTypeItem) {
        // Takes the first row whose type matches; if none does, position 0, the header, is
        // checked. E.g. after a reload whose list omits the current type, the header becomes
        // checked.
        leftMenuAdapter.setItemChecked((0 until leftMenuAdapter.itemCount).firstOrNull { leftMenuAdapter.getItem(it).type == type } ?: 0)
    }

    override fun getCurrentType(): MenuTypeItem? = currentMenuTypeItem

    private fun selectFragment(menuTypeItem: MenuTypeItem) {
        // Returns when there is no factory or it yields null.
        val fragment = createFragmentListener?.invoke(menuTypeItem) ?: return
        // Each switch goes on the back stack unnamed; commitAllowingStateLoss lets it run even
        // after the activity saved state, though it can then be lost on restore.
        fragmentManager?.beginTransaction()?.replace(R.id.main_fragment_container, fragment,
                fragmentTagListener?.invoke(menuTypeItem))?.addToBackStack(null)?.commitAllowingStateLoss()
    }

    //endregion
}
