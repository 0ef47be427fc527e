/*
 * Progress bar whose indeterminate drawable gets the accent color after XML inflation. Instances
 * created in code keep the default color.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ProgressBar
import com.norneno.extension.getAccentColor

class PrimaryProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        indeterminateDrawable?.setColorFilter(context.getAccentColor(), PorterDuff.Mode.MULTIPLY)
    }
}
