/*
 * Neighbouring items' offsets add up, so a top of 8 and a bottom of 8 leave 16 px between rows.
 */
package com.norneno.presentation.base.view

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * The same offsets, in pixels, around every item.
 */
class RecyclerViewItemDecorator(private val left: Int, private val top: Int, private val right: Int, private val bottom: Int)
    : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }
}
