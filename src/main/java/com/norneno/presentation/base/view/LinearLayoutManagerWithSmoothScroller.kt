/*
 * Vertical LinearLayoutManager whose smoothScrollToPosition aligns the item's top with the list's
 * top. Each call builds and starts a new LinearSmoothScroller, and startSmoothScroll stops any
 * scroll already running.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView

/**
 * A vertical list whose smoothScrollToPosition brings the item to the top.
 */
class LinearLayoutManagerWithSmoothScroller(context: Context) : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun getVerticalSnapPreference(): Int = LinearSmoothScroller.SNAP_TO_START
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
