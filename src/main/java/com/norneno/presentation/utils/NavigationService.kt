/*
 * Each function builds one implicit intent and starts it from the given context; none checks first
 * that any app can take it, and starting from a non-Activity context needs a new-task flag that
 * none of them adds.
 */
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
        // ACTION_DIAL only fills in the number and needs no call permission; the phone goes into
        // the tel: URI as it is, unencoded.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /**
     * Opens a maps app at the point, labelled with the name and the address; throws
     * ActivityNotFoundException where none is installed. The about screen gives the point as
     * Doubles, the order history as Floats.
     */
    fun openRoute(context: Context, name: String, address: String, latitude: Number, longitude: Number) {
        // Only the label is encoded, e.g. name "Pizza" and address "Main St 1" give
        // "Pizza%2C%20Main%20St%201".
        val label = Uri.encode("$name, $address")
        // The point appears twice: after geo: for where the map opens, and in q= for the labelled
        // pin. Number's toString writes a Double or a Float the same way, e.g. 59.91.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude($label)")))
    }

    /**
     * Opens the link in a browser or the app that handles it; throws ActivityNotFoundException
     * where none can.
     */
    fun openLink(context: Context, link: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}
