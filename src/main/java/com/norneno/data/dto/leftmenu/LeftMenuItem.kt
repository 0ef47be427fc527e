/*
 * Describes one left-menu row by its type, title and drawable icon.
 */
package com.norneno.data.dto.leftmenu

import android.support.annotation.DrawableRes

/**
 * A drawer row; the HEADER row carries the district's name and no icon.
 */
data class LeftMenuItem(val type: MenuTypeItem, val title: String, @DrawableRes val iconResId: Int) {
    /**
     * Declared outside the constructor, so the data class's equals, hashCode and copy ignore it.
     */
    var bold: Boolean = false
}
