/*
 * Lists orders with two kinds of row, chosen per order by StatusOrderManager: a timed row for
 * orders still counting down and a plain row for the rest. Each row calls listener with its order
 * when tapped. The timed row gets a callback that notifies its position, so the adapter reruns
 * getItemType and binds the row again.
 */
package com.norneno.presentation.feature.history.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.history.Order
import com.norneno.domain.managers.StatusOrderManager
import com.norneno.presentation.base.adapter.loading.LoadingRecyclerAdapter
import com.norneno.presentation.feature.history.view.HistoryOrderItemView
import com.norneno.presentation.feature.history.view.HistoryTimeOrderItemView

private const val TYPE_ORDER = 0

private const val TYPE_TIMER_ORDER = 1

/**
 * The orders, an order still counting down in its own row; a tap gives the order to the listener.
 */
class HistoryAdapter(private val listener: (Order) -> Unit) : LoadingRecyclerAdapter<Order>() {

    /**
     * Evaluated again on every rebind, so the same order can move from the timed type to the plain
     * one.
     */
    override fun getItemType(position: Int): Int =
            if (StatusOrderManager.isTimerOrder(items[position])) TYPE_TIMER_ORDER else TYPE_ORDER

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == TYPE_TIMER_ORDER) R.layout.list_item_history_time_order else R.layout.list_item_history_order
        // The item view class inside each layout decides how onBindItemViewHolder treats the row.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val order = items[position]
        val view: View = holder.itemView
        when (view) {
            // At the countdown's end the row is bound again, and then shows as a plain row.
            is HistoryTimeOrderItemView -> view.populate(order, { listener(order) }, { notifyItemChanged(it) }, position)
            is HistoryOrderItemView -> view.populate(order) { listener(order) }
        }
    }
}
