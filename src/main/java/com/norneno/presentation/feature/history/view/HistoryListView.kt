/*
 * The caller registers one callback for the first page and one for the next. It hands each
 * response back through the matching update method.
 */
package com.norneno.presentation.feature.history.view

import com.norneno.data.ws.response.OrderHistoryResponse
import com.norneno.presentation.base.view.IProgress
import com.norneno.presentation.feature.history.adapter.HistoryAdapter

/**
 * The order history, page by page, with pull to refresh.
 */
interface HistoryListView : IProgress {

    /**
     * True when the list holds no orders yet, so the first page is still due.
     */
    fun isNeedLoadFirstItem(): Boolean

    fun initListAdapter(adapter: HistoryAdapter?)

    fun initFirstItemListener(requestFirstItems: (threshold: Int, showRefreshLoading: Boolean) -> Unit)

    fun updateItems(showProgress: Boolean)

    fun updateFirstItem(result: OrderHistoryResponse?)

    fun initMoreItemsListener(requestMoreItems: (threshold: Int, lastItemId: String) -> Unit)

    /**
     * Null, as after an error, ends the paging.
     */
    fun updateMoreItemsListener(result: OrderHistoryResponse?)
}
