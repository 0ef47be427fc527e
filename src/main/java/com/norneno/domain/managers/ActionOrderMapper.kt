/*
 * Turns the status code of an order history step into its display text, using string resources.
 */
package com.norneno.domain.managers

import android.content.Context
import com.norneno.R

/**
 * Names the steps of an order's status history; the steps carry the order statuses' codes.
 */
object ActionOrderMapper {

    /**
     * Traced: "done" gives the text of R.string.order_status_done, while "paid" leaves through
     * else and comes back as "paid".
     */
    fun normalizeName(context: Context, status: String): String {
        // Unlike the order's own status, the first step is named, and an unknown code shows as sent.
        val resId = when (status) {
            "not_processed" -> R.string.history_action_not_processed
            "confirmed" -> R.string.order_status_confirmed
            "canceled" -> R.string.order_status_canceled
            "cooked" -> R.string.order_status_cooked
            "wait_remade" -> R.string.order_status_wait_remade
            "done" -> R.string.order_status_done
            "ready_to_transit" -> R.string.order_status_ready_to_transit
            "assembly" -> R.string.order_status_assembly
            "in_kitchen" -> R.string.order_status_in_kitchen
            "in_transit" -> R.string.order_status_in_transit
            "wait_to_kitchen" -> R.string.order_status_wait_to_kitchen
            else -> return status
        }
        // Reached only for the listed codes, since else returns first without a resource lookup.
        return context.getString(resId)
    }
}
