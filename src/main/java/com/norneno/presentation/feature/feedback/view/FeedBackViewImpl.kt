/*
 * Shows a paged, pull-to-refresh feedback list and passes user actions to callbacks supplied from
 * outside. The owner must call initListAdapter first, because the load-more wiring and every
 * setter that forwards to the adapter do nothing while the adapter is null. The owner then
 * registers the first-page and next-page request callbacks. A swipe or an updateItems call asks
 * for the first page, which arrives through updateFirstItem; when the adapter signals load-more,
 * loadMoreItems asks for the page after the last item, which arrives through
 * updateMoreItemsListener.
 */
package com.norneno.presentation.feature.feedback.view

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.FrameLayout
import com.norneno.R
import com.norneno.analytics.eventprovider.FeedBackEvents
import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.data.ws.response.FeedBackResponse
import com.norneno.extension.bind
import com.norneno.extension.getAccentColor
import com.norneno.extension.setVisible
import com.norneno.extension.visible
import com.norneno.presentation.base.adapter.NorneNoLinearLayoutManager
import com.norneno.presentation.base.view.IProgress
import com.norneno.presentation.feature.feedback.adapter.FeedBackAdapter
import java.io.File

class FeedBackViewImpl @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FeedBackView {

    private var feedBackAdapter: FeedBackAdapter? = null
    private var requestMoreItems: ((threshold: Int, lastItemId: String) -> Unit)? = null
    private var requestFirstItems: ((threshold: Int, showRefreshLoading: Boolean) -> Unit)? = null

    private val refreshLayout: SwipeRefreshLayout by bind(R.id.swipe_refresh_feedback)
    private val recyclerView: RecyclerView by bind(R.id.list_feedback)
    private val progressView: IProgress by bind(R.id.progress_view_feedback)


    override fun onFinishInflate() {
        super.onFinishInflate()
        refreshLayout.setColorSchemeColors(context.getAccentColor())
        // A swipe passes false, so the list stays visible and only the swipe spinner shows while
        // reloading.
        refreshLayout.setOnRefreshListener { updateItems(false) }
    }

    /**
     * Reports false, not true, when no adapter is attached, so a first load is only asked for once
     * a list exists and is still empty.
     */
    override fun isNeedLoadFirstItem(): Boolean = feedBackAdapter?.items?.isEmpty() ?: false

    override fun initListAdapter(adapter: FeedBackAdapter?) {
        feedBackAdapter = adapter
        recyclerView.layoutManager = NorneNoLinearLayoutManager(context)
        recyclerView.adapter = feedBackAdapter
        feedBackAdapter?.setLoadMore { loadMoreItems() }
    }

    override fun initFirstItemListener(requestFirstItems: (threshold: Int, showRefreshLoading: Boolean) -> Unit) {
        this.requestFirstItems = requestFirstItems
    }

    override fun updateItems(showProgress: Boolean) {
        FeedBackEvents.updateFeedBacks()
        feedBackAdapter?.run {
            val threshold = getVisibleThreshold()
            setShowLoading(false) // Hide the loading item
            recyclerView setVisible !showProgress // Hide the RecyclerView when the ProgressBar is shown

            // The second argument lets the requester choose between the full-screen progress and
            // the swipe spinner; nothing is requested without an adapter.
            requestFirstItems?.invoke(threshold, showProgress)
        }
    }

    override fun updateFirstItem(result: FeedBackResponse?) {
        recyclerView.visible()
        holdFirstItemsResult(result)
    }

    private fun holdFirstItemsResult(result: FeedBackResponse?) {
        refreshLayout.isRefreshing = false
        // A null result or an empty page leaves the current items in place, but the spinner is
        // stopped either way.
        result?.feedBacks?.run {
            if (isNotEmpty()) feedBackAdapter?.updateItems(this)
        }
    }

    override fun initMoreItemsListener(requestMoreItems: (threshold: Int, lastItemId: String) -> Unit) {
        this.requestMoreItems = requestMoreItems
    }

    private fun loadMoreItems() {
        val items = feedBackAdapter?.items
        // Paging is keyed on the last item's id, so nothing is requested until a first page has
        // been loaded.
        if (items == null || items.isEmpty()) return

        val lastItem = items[items.size - 1]

        feedBackAdapter?.run {
            val threshold = getVisibleThreshold()
            requestMoreItems?.invoke(threshold, lastItem.id)
        }
    }

    override fun updateMoreItemsListener(result: FeedBackResponse?) {
        feedBackAdapter?.addItems(result?.feedBacks)
    }

    override fun initImageLoadListener(imageSendFeedBackClickListener: (isDelete: Boolean) -> Unit) {
        // Like the other setters forwarded to the adapter, this has no effect if called before
        // initListAdapter.
        feedBackAdapter?.setSendImageClickListener(imageSendFeedBackClickListener)
    }

    override fun initSendFeedBackListener(sendFeedBackListener: (String, FeedBackType?, File?) -> Unit) {
        feedBackAdapter?.setSendFeedBackListener(sendFeedBackListener)
    }

    override fun hideSendFeedbackView() {
        feedBackAdapter?.hideSendFeedbackView()
    }

    override fun updateSendFeedbackImage(imageFile: File?) {
        feedBackAdapter?.updateSendFeedbackImage(imageFile)
    }

    override fun showProgress() {
        progressView.showProgress()
    }

    override fun hideProgress() {
        // Stops the swipe spinner too, because a load started by a swipe also ends here, and shows
        // the list again after updateItems(true) hid it.
        if (refreshLayout.isRefreshing) refreshLayout.isRefreshing = false
        progressView.hideProgress()
        recyclerView.visible()
    }
}
