/*
 * Shows one past order as a clickable card by copying the order's prepayment flag, status, total,
 * date and pickup text into child views looked up by id. The status label's background is tinted
 * with the status colour, and the click listener is replaced on each call, so one view can be
 * reused for different orders.
 */
package com.norneno.presentation.feature.history.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.norneno.R
import com.norneno.data.dto.history.Order
import com.norneno.domain.managers.StatusOrderManager
import com.norneno.extension.bind
import com.norneno.presentation.base.view.CostTextView
import com.norneno.presentation.base.view.IconDateTextView
import com.norneno.presentation.base.view.shadowRoundedView.ShadowRoundedView
import com.norneno.presentation.feature.history.manager.HistoryOrderManager

class HistoryOrderItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ShadowRoundedView(context, attrs, defStyleAttr) {

    private val statusTextView: TextView by bind(R.id.history_item_status)
    private val prepayment: View by bind(R.id.history_item_prepayment)
    private val costTextView: CostTextView by bind(R.id.history_item_cost)
    private val dateTextView: IconDateTextView by bind(R.id.history_item_date)
    private val pickupTextView: IconDateTextView by bind(R.id.history_item_pickup)

    /**
     * Call this again each time the view shows another order; with a null listener the card stays
     * clickable but a click does nothing.
     */
    fun populate(order: Order, listener: (() -> Unit)?) {
        setOnClickListener { listener?.invoke() }
        prepayment.setVisibility(
            if (order.prepayment) VISIBLE else GONE
        )

        val color = StatusOrderManager.getStatusBackgroundColor(context, order.status)
        // MULTIPLY keeps the existing background drawable's shape and shading while tinting it
        // with the status colour.
        val colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
        statusTextView.background.colorFilter = colorFilter
        statusTextView.text = StatusOrderManager.normalizeName(context, order.status)
        costTextView.setCost(order.total)
        dateTextView.date = order.date
        pickupTextView.text = HistoryOrderManager.normalizeAddress(context, order)
    }
}
