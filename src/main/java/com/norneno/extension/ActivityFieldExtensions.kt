/*
 * Maps each ActivityField to its main title, its side-menu icon and its plural modifier-count
 * text. Each when is an expression with no else branch, so a new enum value won't compile until
 * every mapping handles it.
 */
package com.norneno.extension

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import com.norneno.R
import com.norneno.data.dto.ActivityField

@StringRes
fun ActivityField.getMainTitle(): Int = when (this) {
    ActivityField.FLOWERS -> R.string.title_main_flowers
    ActivityField.FOOD_AND_DRINK -> R.string.title_main_activity
    ActivityField.OTHER -> R.string.title_main_other
}

@DrawableRes
fun ActivityField.getMenuIcon(): Int = when (this) {
    ActivityField.FLOWERS -> R.drawable.side_menu_flowers
    ActivityField.FOOD_AND_DRINK -> R.drawable.side_menu
    ActivityField.OTHER -> R.drawable.side_menu_other
}

/**
 * count is passed twice: once to pick the plural form for the locale and once as the format
 * argument. In English, 3 with FLOWERS picks the "other" form of modifier_count_flowers and fills
 * in 3.
 */
fun ActivityField.getModifierCount(context: Context, count: Int): String = context.resources.getQuantityString(when (this) {
    ActivityField.FLOWERS -> R.plurals.modifier_count_flowers
    ActivityField.FOOD_AND_DRINK -> R.plurals.modifier_count
    ActivityField.OTHER -> R.plurals.modifier_count_other
}, count, count)
