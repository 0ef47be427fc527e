/*
 * Turns a minute count into hours and minutes, e.g. "90" gives "01:30:00"; null gives an empty
 * string.
 */
package com.norneno.presentation.feature.history.manager

import java.util.Locale

/**
 * The delivery time the server gives in minutes, shown like the countdown, e.g. "60" as "01:00:00".
 */
object TimeMapper {

    fun formatTime(deliveryTime: String?): String {
        // Any other text is shown as it came.
        val minutes = deliveryTime?.trim()?.toIntOrNull() ?: return deliveryTime.orEmpty()
        // Locale.US keeps the digits ASCII whatever the device language.
        return String.format(Locale.US, "%02d:%02d:00", minutes / 60, minutes % 60)
    }
}
