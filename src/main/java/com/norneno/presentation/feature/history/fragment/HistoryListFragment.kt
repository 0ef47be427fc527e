/*
 * Shows the order history through HistoryListView. The first page loads with an error dialog and
 * optional progress. Later pages load quietly after the last order's id. Tapping an order opens
 * the details screen for a result. RESULT_OK from it means the order was put into the basket, so
 * the main navigation switches to the basket.
 */
package com.norneno.presentation.feature.history.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.ws.response.OrderHistoryResponse
import com.norneno.domain.background.callback.BaseLoadCallback
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.command.GetOrderHistoryCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.feature.history.activity.HistoryOrderDetailsActivity
import com.norneno.presentation.feature.history.adapter.HistoryAdapter
import com.norneno.presentation.feature.history.view.HistoryListView
import com.norneno.presentation.feature.main.NavigationListener

/**
 * The order history, newest first; an order opens its details, and a repeated order opens the basket.
 */
class HistoryListFragment : BaseMainFragment() {

    /**
     * The root view must implement HistoryListView. Valid only while the view exists.
     */
    private val historyView get() = view as HistoryListView

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun getTitleResId(context: Context): Int = R.string.title_order_history

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_history_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        historyView.initListAdapter(HistoryAdapter { order ->
            startActivityForResult(HistoryOrderDetailsActivity.getIntent(context!!, order), REQUEST_DETAILS)
        })
        historyView.initFirstItemListener { threshold, showProgress -> loadFirstPage(threshold, showProgress) }
        historyView.initMoreItemsListener { threshold, lastId -> loadNextPage(threshold, lastId) }
        // Loads only when the view asks for its first page. true asks for progress.
        if (historyView.isNeedLoadFirstItem()) historyView.updateItems(true)
    }

    private fun loadFirstPage(limit: Int, showProgress: Boolean) {
        // No orders in the last days comes as an error, which the dialog tells.
        val callback = ErrorLoadCallback<OrderHistoryResponse>(activity!!)
        if (showProgress) callback.progress = historyView
        callback.onSuccess = { historyView.updateFirstItem(it) }
        // On failure the list is not updated; only the progress is hidden.
        callback.onError = { historyView.hideProgress() }
        // A null last id asks for the first page of up to limit orders.
        norneNoController.execute(GetOrderHistoryCommand(context!!, null, limit), callback)
    }

    private fun loadNextPage(limit: Int, lastId: String) {
        // A plain callback, so a failed later page shows no dialog and just passes null to the
        // view.
        val callback = BaseLoadCallback<OrderHistoryResponse>()
        callback.onSuccess = { historyView.updateMoreItemsListener(it) }
        callback.onError = { historyView.updateMoreItemsListener(null) }
        norneNoController.execute(GetOrderHistoryCommand(context!!, lastId, limit), callback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result, including a details screen closed with back, goes to the superclass.
        if (requestCode == REQUEST_DETAILS && resultCode == Activity.RESULT_OK) {
            (activity as? NavigationListener)?.setCurrentItem(MenuTypeItem.BASKET)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        const val TAG = "HistoryListFragment"

        /**
         * Local to this fragment. The basket's checkout uses its own code 2, started from the
         * activity.
         */
        private const val REQUEST_DETAILS = 1

        fun newInstance() = HistoryListFragment()
    }
}
