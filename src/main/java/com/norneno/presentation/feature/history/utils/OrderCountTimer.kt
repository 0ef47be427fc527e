/*
 * Wraps the platform CountDownTimer, with the duration fixed from the order at construction. Each
 * tick and the end are forwarded to optional callbacks set before start(). A zero duration, as for
 * a past or missing countdown, goes straight to the finish callback when started.
 */
package com.norneno.presentation.feature.history.utils

import android.os.CountDownTimer
import com.norneno.data.dto.history.Order
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Counts down to the order's time, timestamp_countdown (seconds since the epoch), ticking each
 * second with the time left as "HH:mm:ss".
 */
class OrderCountTimer(order: Order) : CountDownTimer(getCountTime(order), TICK) {

    var tick: ((String) -> Unit)? = null
    var finish: (() -> Unit)? = null

    override fun onTick(millisUntilFinished: Long) {
        tick?.invoke(formatTime(millisUntilFinished))
    }

    override fun onFinish() {
        finish?.invoke()
    }

    companion object {
        private const val TICK = 1000L

        /**
         * The time left in milliseconds; 0 once passed or when the order has no countdown.
         */
        fun getCountTime(order: Order): Long {
            val end = order.timestampCountdown?.toLongOrNull() ?: return 0
            // For example, an end 90 seconds away gives 90000.
            return (TimeUnit.SECONDS.toMillis(end) - System.currentTimeMillis()).coerceAtLeast(0)
        }

        private fun formatTime(millis: Long): String {
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millis)
            // Hours are not wrapped at 24: 90061 seconds gives "25:01:01".
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        }
    }
}
