/*
 * Shows its drawable centred and only scaled down to fit. Whenever a resource is set, it first
 * passes itself and the resource id to IconSizeManager, then applies the image.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.ImageView
import com.norneno.presentation.base.view.color.ColorImageView
import com.norneno.presentation.base.view.titlelist.IconSizeManager

class IconImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ColorImageView(
    context,
    attrs,
    defStyleAttr
) {

    init {
        scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    override fun setImageResource(resId: Int) {
        IconSizeManager.calculateIconImage(this, resId)
        super.setImageResource(resId)
    }

}
