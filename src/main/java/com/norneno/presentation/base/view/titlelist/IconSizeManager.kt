/*
 * Sizes an image view to the natural pixel size of a drawable resource.
 */
package com.norneno.presentation.base.view.titlelist

import android.support.annotation.DrawableRes
import android.support.v7.content.res.AppCompatResources
import android.widget.ImageView

object IconSizeManager {

    /**
     * Gives the view its icon's own size, so that each icon shows at the size it was drawn for.
     */
    fun calculateIconImage(view: ImageView, @DrawableRes resId: Int) {
        // Resource id 0 names no drawable, so the method returns before loading anything. With
        // null layout params, as before the view is attached, nothing changes either.
        val drawable = (if (resId == 0) null else AppCompatResources.getDrawable(view.context, resId)) ?: return
        view.layoutParams?.apply {
            width = drawable.intrinsicWidth
            height = drawable.intrinsicHeight
        }
    }
}
