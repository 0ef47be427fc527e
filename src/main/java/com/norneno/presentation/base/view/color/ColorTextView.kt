/*
 * Sets the text colour to the context's accent once, at construction. A colour given in XML
 * attributes is overridden, since init runs after the superclass has applied them.
 */
package com.norneno.presentation.base.view.color

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.norneno.extension.getAccentColor

/**
 * Text in the accent colour.
 */
open class ColorTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        setTextColor(context.getAccentColor())
    }
}
