/*
 * A section passes a menu entry type to switch the main screen to it.
 */
package com.norneno.presentation.feature.main

import com.norneno.data.dto.leftmenu.MenuTypeItem

/**
 * Lets a section open another section of the main screen.
 */
interface NavigationListener {
    fun setCurrentItem(typeItem: MenuTypeItem)
}
