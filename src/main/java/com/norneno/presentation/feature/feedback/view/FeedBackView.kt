/*
 * The contract between FeedBackListFragment and the reviews view. The fragment registers loaders
 * for the first page and for later pages, and the view calls them. The fragment answers with
 * updateFirstItem or updateMoreItemsListener, passing null on failure. The form's photo and send
 * actions and its updates also go through this view.
 */
package com.norneno.presentation.feature.feedback.view

import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.data.ws.response.FeedBackResponse
import com.norneno.presentation.base.view.IProgress
import com.norneno.presentation.feature.feedback.adapter.FeedBackAdapter
import java.io.File

/**
 * The reviews list with its form; initListAdapter comes before the listeners that go to the form.
 */
interface FeedBackView : IProgress {

    fun isNeedLoadFirstItem(): Boolean

    fun initListAdapter(adapter: FeedBackAdapter?)

    /**
     * showRefreshLoading is passed on as the loader's showProgress flag.
     */
    fun initFirstItemListener(requestFirstItems: (threshold: Int, showRefreshLoading: Boolean) -> Unit)

    fun updateItems(showProgress: Boolean)

    fun updateFirstItem(result: FeedBackResponse?)

    /**
     * lastItemId is the id of the last review shown, after which the next page starts.
     */
    fun initMoreItemsListener(requestMoreItems: (threshold: Int, lastItemId: String) -> Unit)

    fun updateMoreItemsListener(result: FeedBackResponse?)

    fun initImageLoadListener(imageSendFeedBackClickListener: (isDelete: Boolean) -> Unit)

    fun initSendFeedBackListener(sendFeedBackListener: (String, FeedBackType?, File?) -> Unit)

    fun hideSendFeedbackView()

    fun updateSendFeedbackImage(imageFile: File?)
}
