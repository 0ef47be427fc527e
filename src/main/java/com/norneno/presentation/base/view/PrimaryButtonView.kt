/*
 * Button that tints its background with the app accent color after XML inflation. MULTIPLY blends
 * the accent into the drawable's existing shading.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.graphics.PorterDuff
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet
import com.norneno.extension.getAccentColor

class PrimaryButtonView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        // onFinishInflate runs only for XML inflation, so buttons created in code stay untinted.
        background?.setColorFilter(context.getAccentColor(), PorterDuff.Mode.MULTIPLY)
    }
}
