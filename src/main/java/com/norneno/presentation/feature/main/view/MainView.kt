/*
 * The calls the main screen's logic makes on its view: progress, error and content states, the
 * drawer menu built from a district with a callback for changing locations, and the drawer itself.
 * initLeftMenuListener takes functions that turn a menu type into a fragment and its tag, together
 * with the fragment manager that shows them.
 */
package com.norneno.presentation.feature.main.view

import android.support.v4.app.FragmentManager
import com.norneno.data.dto.leftmenu.LeftMenuItem
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.locations.District
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.base.view.IProgress

/**
 * The main screen: the drawer with its menu, and the section shown beside it.
 */
interface MainView : IProgress {

    fun showErrorView()

    fun showContent()

    fun initLeftMenu(district: District, changeLocations: () -> Unit)

    fun initLeftMenuListener(createFragment: ((MenuTypeItem) -> BaseMainFragment), fragmentTag: ((MenuTypeItem) -> String),
                             fragmentManager: FragmentManager)

    fun isEmptyLeftMenu(): Boolean

    fun updateLeftMenuHeader()

    fun addLeftMenuItems(leftMenuItems: List<LeftMenuItem>)

    /**
     * Shows the section; false when it is already shown.
     */
    fun setCurrentType(type: MenuTypeItem): Boolean

    fun getCurrentType(): MenuTypeItem?

    //region DrawerLayout

    fun openDrawer(gravity: Int)

    fun closeDrawers()

    fun isDrawerOpen(drawerGravity: Int): Boolean

    //endregion
}
