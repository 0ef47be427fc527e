/*
 * FrameLayout that serves as an IProgress overlay. showProgress and hideProgress delegate to the
 * visible and gone extensions.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.norneno.extension.gone
import com.norneno.extension.visible

class ProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    IProgress {

    override fun onFinishInflate() {
        super.onFinishInflate()
        // A clickable view consumes the touch events it receives, so taps do not reach the views
        // it covers.
        isClickable = true
    }

    override fun showProgress() = visible()
    override fun hideProgress() = gone()
}
