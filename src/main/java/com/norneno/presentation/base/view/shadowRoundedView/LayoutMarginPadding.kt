/*
 * Copies a view's four margins into plain fields, which stay fixed when the params change later.
 */
package com.norneno.presentation.base.view.shadowRoundedView

import android.view.ViewGroup

/**
 * The margins a view's layout params had when they were set.
 */
class LayoutMarginPadding {
    var top = 0
    var bottom = 0
    var start = 0
    var end = 0

    /**
     * Null params, or plain params without margins, leave the fields unchanged, and they are zero
     * until first saved. Start and end are the layout-direction-relative margins.
     */
    fun saveParamsMargins(params: ViewGroup.LayoutParams?) {
        if (params is ViewGroup.MarginLayoutParams) {
            top = params.topMargin
            bottom = params.bottomMargin
            start = params.marginStart
            end = params.marginEnd
        }
    }
}
