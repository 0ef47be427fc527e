/*
 * Lets callers switch an image view's tint between the accent colour, a light grey and none by
 * assigning one property, whose setter applies the filter at once.
 */
package com.norneno.presentation.base.view.color

import android.content.Context
import android.graphics.PorterDuff
import android.support.annotation.AttrRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import com.norneno.R
import com.norneno.extension.getAccentColor

/**
 * An image tinted by its state: the accent colour, or light grey.
 */
open class ColorImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    enum class ColorState {
        PRIMARY,
        LIGHT_GREY
    }

    /**
     * Null, the starting value, means no filter. Each assignment replaces the previous filter.
     * MULTIPLY multiplies the image's pixels by the colour, so white parts take the colour fully
     * and black parts stay black.
     */
    var colorState: ColorState? = null
        set(value) {
            field = value
            when (value) {
                ColorState.PRIMARY -> setColorFilter(context.getAccentColor(), PorterDuff.Mode.MULTIPLY)
                ColorState.LIGHT_GREY -> setColorFilter(ContextCompat.getColor(context, R.color.light_grey), PorterDuff.Mode.MULTIPLY)
                null -> clearColorFilter()
            }
        }
}
