/*
 * Fires a load-more callback when a list under a LinearLayoutManager nears its end, checked only
 * when the scroll state changes. A load counts as pending until the item count grows, so the
 * callback fires at most once per growth, and update resets this tracking.
 */
package com.norneno.presentation.base.adapter.loading

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class LoadingScrollListener : RecyclerView.OnScrollListener() {

    var listener: (() -> Unit)? = null

    private var previousTotalItemCount = 0
    /**
     * Starts true, so nothing fires until the first items arrive and raise the count above zero.
     */
    private var loadingMode = true
    val visibleThreshold = 20

    override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
        if (recyclerView == null) return

        val layoutManager = recyclerView.layoutManager

        if (layoutManager !is LinearLayoutManager) return

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        if (loadingMode && totalItemCount > previousTotalItemCount) {
            loadingMode = false
            previousTotalItemCount = totalItemCount
        }

        // Example: with 50 items, last visible position 25 and 8 children on screen, 33 >= 30
        // fires the callback, and loading mode blocks repeats until the count passes 50.
        if (!loadingMode && lastVisibleItem + visibleItemCount >= totalItemCount - visibleThreshold) {
            loadingMode = true

            listener?.invoke()
        }
    }

    fun update() {
        previousTotalItemCount = 0
        loadingMode = true
    }
}
