/*
 * Shows an active order as a card with a live countdown and a route button for the pickup point.
 * populate stores the order, its adapter position and a callback, then fills the time, status and
 * prepayment views. startTimer runs an OrderCountTimer only while StatusOrderManager reports the
 * timer as active, writing each tick into the timer text and reporting the stored position when it
 * finishes; otherwise it shows a fixed delivery time. Attaching to a window restarts the timer and
 * detaching cancels it.
 */
package com.norneno.presentation.feature.history.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.norneno.R
import com.norneno.data.dto.history.Order
import com.norneno.domain.managers.StatusOrderManager
import com.norneno.domain.utility.NorneNoDateFormat
import com.norneno.domain.utility.formatHHmm
import com.norneno.extension.bind
import com.norneno.extension.getAccentColor
import com.norneno.extension.setVisible
import com.norneno.presentation.base.view.shadowRoundedView.ShadowRoundedView
import com.norneno.presentation.feature.history.manager.TimeMapper
import com.norneno.presentation.feature.history.utils.OrderCountTimer
import com.norneno.presentation.utils.NavigationService

import java.text.SimpleDateFormat
import java.util.Locale

class HistoryTimeOrderItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ShadowRoundedView(context, attrs, defStyleAttr) {

    private val timer: TextView by bind(R.id.history_item_timer)
    private val date: TextView by bind(R.id.history_item_time_date)
    private val status: TextView by bind(R.id.history_item_time_status)
    private val prepayment: View by bind(R.id.history_item_time_prepayment)
    private val routeContainer: View by bind(R.id.history_item_route_container)
    private val itemRoute: View by bind(R.id.history_item_route)
    private val showDetails: View by bind(R.id.history_item_show_details)
    private var countDownTimer: OrderCountTimer? = null
    private val dateFormat: SimpleDateFormat = NorneNoDateFormat(formatHHmm, Locale.getDefault())
    /**
     * Stays null until the first populate, so an attach before that only cancels any timer and
     * returns.
     */
    private var order: Order? = null
    private var updatePositionListener: ((Int) -> Unit)? = null
    private var adapterPosition = 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        itemRoute.setBackgroundColor(context.getAccentColor())
        showDetails.setBackgroundColor(context.getAccentColor())
    }

    fun populate(
        order: Order,
        listener: (() -> Unit)?,
        updatePositionListener: ((Int) -> Unit)?,
        adapterPosition: Int
    ) {
        this.order = order
        this.updatePositionListener = updatePositionListener
        this.adapterPosition = adapterPosition
        setOnClickListener { listener?.invoke() }

        // The fields must be set before this call, because startTimer reads the order, position
        // and callback from them and not from parameters.
        startTimer()

        // The string resource takes one argument, the order time formatted with dateFormat.
        val orderDate = String.format(
            context.getString(R.string.history_order_time), dateFormat.format(order.date)
        )
        date.text = orderDate

        val orderStatus =
            context.getString(R.string.history_order_status) + " " + StatusOrderManager.normalizeName(
                context, order.status
            )
        status.text = orderStatus

        prepayment.setVisibility(
            if (order.prepayment) VISIBLE else GONE
        )

        val pickupAddress = order.pickupAddress

        // Both coordinates are enough to show the route row, but a click also needs a name, so
        // with a null name the visible row does nothing.
        routeContainer.setVisible(pickupAddress?.latitude != null && pickupAddress.longitude != null)
        routeContainer.setOnClickListener {
            if (pickupAddress != null && pickupAddress.name != null && pickupAddress.latitude != null && pickupAddress.longitude != null) {
                NavigationService.openRoute(
                    context,
                    pickupAddress.name,
                    pickupAddress.address,
                    pickupAddress.latitude,
                    pickupAddress.longitude
                )
            }
        }
    }

    private fun startTimer() {
        // Both populate and onAttachedToWindow call this, so cancelling first stops a reused card
        // from keeping an earlier order's timer writing into the text or firing its finish
        // callback.
        countDownTimer?.cancel()
        val value = order ?: return

        if (StatusOrderManager.isTimerActive(value)) {
            OrderCountTimer(value).apply {
                finish = { updatePositionListener?.invoke(adapterPosition) }
                tick = { timer.text = it }
                countDownTimer = this
                countDownTimer?.start()
            }
        } else {
            // With no active timer, the delivery time formatted by TimeMapper is shown instead of
            // a countdown.
            timer.text = TimeMapper.formatTime(value.deliveryTime)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startTimer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This stops ticks from updating a view that is no longer in a window.
        countDownTimer?.cancel()
    }
}
