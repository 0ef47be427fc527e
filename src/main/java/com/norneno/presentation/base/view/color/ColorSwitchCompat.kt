/*
 * Builds a two-entry colour state list once, at construction, and uses it to tint the switch thumb
 * by its checked state.
 */
package com.norneno.presentation.base.view.color

import android.content.Context
import android.content.res.ColorStateList
import android.support.annotation.AttrRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.SwitchCompat
import android.util.AttributeSet
import com.norneno.R
import com.norneno.extension.getAccentColor

/**
 * A switch whose thumb takes the accent colour when checked and light grey when not.
 */
class ColorSwitchCompat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = android.support.v7.appcompat.R.attr.switchStyle
) : SwitchCompat(context, attrs, defStyleAttr) {

    init {
        // A state list takes the first entry whose states all match, and the empty array matches
        // any state, so it must stay last: checked gives the accent, and every other state gives
        // light grey.
        val colors = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                intArrayOf(context.getAccentColor(), ContextCompat.getColor(context, R.color.light_grey)))
        thumbTintList = colors
    }
}
