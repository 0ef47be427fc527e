/*
 * Tints an AppCompat edit field's background, which draws its underline, with the accent colour
 * read from the context at construction.
 */
package com.norneno.presentation.base.view.color

import android.content.Context
import android.content.res.ColorStateList
import android.support.annotation.AttrRes
import android.support.v4.view.ViewCompat
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet
import com.norneno.extension.getAccentColor

/**
 * An edit field whose underline takes the accent colour.
 */
class ColorEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = android.support.v7.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        // A list made by valueOf holds one colour for every state, so the underline looks the same
        // focused, unfocused or disabled.
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(context.getAccentColor()))
    }
}
