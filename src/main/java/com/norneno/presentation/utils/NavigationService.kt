package com.norneno.presentation.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens other apps: the dialer, and what the other sections add.
 */
object NavigationService {

    /**
     * Opens the dialer with the number; throws ActivityNotFoundException where no app can call.
     */
    fun callMe(context: Context, phone: String) {
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /**
     * Shows the place on a map, from where the maps app can lead the way; throws ActivityNotFoundException where
     * no app shows maps.
     */
    fun openRoute(context: Context, name: String, address: String, latitude: Float, longitude: Float) {
        val point = "$latitude,$longitude"
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$point?q=$point(${Uri.encode("$name, $address")})")))
    }
}
