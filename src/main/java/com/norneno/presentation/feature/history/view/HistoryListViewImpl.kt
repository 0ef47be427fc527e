/*
 * Holds the swipe-refresh layout, order list and full progress view of the history. Every path
 * goes through the adapter, so nothing loads until initListAdapter has run. updateItems calls the
 * first-page callback. The adapter's load-more hook calls the next-page callback with the last
 * order's id. Results return through updateFirstItem and updateMoreItemsListener, and both the
 * first page and hideProgress stop the refresh spinner and show the list again.
 */
package com.norneno.presentation.feature.history.view

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.FrameLayout
import com.norneno.R
import com.norneno.data.ws.response.OrderHistoryResponse
import com.norneno.extension.bind
import com.norneno.extension.getAccentColor
import com.norneno.extension.setVisible
import com.norneno.extension.visible
import com.norneno.presentation.base.adapter.NorneNoLinearLayoutManager
import com.norneno.presentation.base.view.IProgress
import com.norneno.presentation.feature.history.adapter.HistoryAdapter

class HistoryListViewImpl @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), HistoryListView {

    private var historyAdapter: HistoryAdapter? = null
    private var requestMoreItems: ((threshold: Int, lastItemId: String) -> Unit)? = null
    private var requestFirstItems: ((threshold: Int, showRefreshLoading: Boolean) -> Unit)? = null

    private val refreshLayout: SwipeRefreshLayout by bind(R.id.swipe_refresh_history)
    private val recyclerView: RecyclerView by bind(R.id.list_history)
    private val progressView: IProgress by bind(R.id.progress_view_history)

    override fun onFinishInflate() {
        super.onFinishInflate()
        refreshLayout.setColorSchemeColors(context.getAccentColor())
        // Pull to refresh keeps the list on screen; the full progress is for the first load.
        refreshLayout.setOnRefreshListener { updateItems(false) }
    }

    /**
     * False without an adapter, so no first load is asked for before one is set.
     */
    override fun isNeedLoadFirstItem(): Boolean = historyAdapter?.items?.isEmpty() ?: false

    override fun initListAdapter(adapter: HistoryAdapter?) {
        historyAdapter = adapter
        recyclerView.layoutManager = NorneNoLinearLayoutManager(context)
        recyclerView.adapter = historyAdapter
        historyAdapter?.setLoadMore { loadMoreItems() }
    }

    override fun initFirstItemListener(requestFirstItems: (threshold: Int, showRefreshLoading: Boolean) -> Unit) {
        this.requestFirstItems = requestFirstItems
    }

    /**
     * The adapter's loading footer goes off first. With showProgress the list stays hidden until
     * the first page or hideProgress shows it.
     */
    override fun updateItems(showProgress: Boolean) {
        historyAdapter?.run {
            setShowLoading(false)
            recyclerView setVisible !showProgress
            requestFirstItems?.invoke(getVisibleThreshold(), showProgress)
        }
    }

    override fun updateFirstItem(result: OrderHistoryResponse?) {
        // Runs on any result; a null result or null order list keeps the current items.
        refreshLayout.isRefreshing = false
        recyclerView.visible()
        result?.orders?.let { historyAdapter?.updateItems(it) }
    }

    override fun initMoreItemsListener(requestMoreItems: (threshold: Int, lastItemId: String) -> Unit) {
        this.requestMoreItems = requestMoreItems
    }

    /**
     * The last loaded order's id is the cursor of the next page.
     */
    private fun loadMoreItems() {
        val adapter = historyAdapter ?: return
        // An empty list requests nothing, so paging starts only after a first page.
        val last = adapter.items.lastOrNull() ?: return
        requestMoreItems?.invoke(adapter.getVisibleThreshold(), last.id)
    }

    override fun updateMoreItemsListener(result: OrderHistoryResponse?) {
        historyAdapter?.addItems(result?.orders)
    }

    override fun showProgress() {
        progressView.showProgress()
    }

    override fun hideProgress() {
        // Ends pull-to-refresh as well, so whichever loading ran, the spinner stops.
        refreshLayout.isRefreshing = false
        progressView.hideProgress()
        recyclerView.visible()
    }
}
