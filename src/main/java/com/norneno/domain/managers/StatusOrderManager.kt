/*
 * Maps the server's order status strings to display text, a background colour and countdown
 * decisions for order history. Each method matches the raw status against the string constants
 * above. normalizeName picks a string resource, getStatusBackgroundColor chooses among three
 * colours, and the two timer checks decide whether a countdown applies. Not processed, canceled
 * and done are excluded from a countdown in both timer checks.
 */
package com.norneno.domain.managers

import android.content.Context
import android.support.v4.content.ContextCompat
import com.norneno.R
import com.norneno.data.dto.history.Order
import com.norneno.data.pref.SettingsPref
import com.norneno.presentation.feature.history.utils.OrderCountTimer

private const val STATUS_NOT = "not_processed"

private const val STATUS_CONFIRMED = "confirmed"

private const val STATUS_CANCELED = "canceled"

private const val STATUS_IN_COOKED = "cooked"

private const val STATUS_IN_WAIT_REMADE = "wait_remade"

private const val STATUS_IN_DONE = "done"

private const val STATUS_IN_READY_TO_TRANSIT = "ready_to_transit"

private const val STATUS_IN_ASSEMBLY = "assembly"

private const val STATUS_IN_KITCHEN = "in_kitchen"

private const val STATUS_IN_TRANSIT = "in_transit"

private const val STATUS_WAIT_TO_KITCHEN = "wait_to_kitchen"

object StatusOrderManager {

    fun normalizeName(context: Context, status: String?): String {
        // A null or empty status gives an empty string, while any unknown non-empty status falls
        // back to the not-processed text.
        if (status == null || status.isEmpty()) return ""
        val resId = when (status) {
            STATUS_NOT -> R.string.order_status_not
            STATUS_CANCELED -> R.string.order_status_canceled
            STATUS_CONFIRMED -> R.string.order_status_confirmed
            STATUS_IN_COOKED -> R.string.order_status_cooked
            STATUS_IN_DONE -> R.string.order_status_done
            STATUS_IN_READY_TO_TRANSIT -> R.string.order_status_ready_to_transit
            STATUS_IN_ASSEMBLY -> R.string.order_status_assembly
            STATUS_IN_KITCHEN -> R.string.order_status_in_kitchen
            STATUS_IN_TRANSIT -> R.string.order_status_in_transit
            STATUS_WAIT_TO_KITCHEN -> R.string.order_status_wait_to_kitchen
            STATUS_IN_WAIT_REMADE -> R.string.order_status_wait_remade
            else -> R.string.order_status_not
        }
        return context.getString(resId)
    }

    fun getStatusBackgroundColor(context: Context, status: String?): Int {
        if (status == null || status.isEmpty()) return ContextCompat.getColor(context, R.color.light_grey)
        // Only canceled and not-processed have their own colours. Every other status, known or
        // unknown, gets pea_green, and a null or empty status shares light_grey with
        // not-processed.
        val resId = if (status == STATUS_CANCELED) R.color.pinkish_red
        else if (status == STATUS_NOT) R.color.light_grey
        else R.color.pea_green
        return ContextCompat.getColor(context, resId)
    }

    fun isTimerOrder(order: Order): Boolean {
        // All checks must pass: the countdown setting is on, the status is non-empty and is not
        // not-processed, canceled or done, and OrderCountTimer reports at least 1000. For example,
        // a count time of 999 gives false.
        if (!SettingsPref.enableOrderCountdown) return false
        if (order.status.isEmpty()) return false
        if (order.status == STATUS_NOT || order.status == STATUS_CANCELED || order.status == STATUS_IN_DONE) return false
        val countTime = OrderCountTimer.getCountTime(order)
        return countTime >= 1000L
    }

    /**
     * Unlike isTimerOrder, this ignores the countdown setting and the remaining time. It needs
     * only a delivery time, a countdown timestamp and a status outside the three excluded ones, so
     * an empty status passes here.
     */
    fun isTimerActive(order: Order) = !(order.deliveryTime == null || order.timestampCountdown == null) &&
            order.status != STATUS_NOT &&
            order.status != STATUS_CANCELED &&
            order.status != STATUS_IN_DONE
}
