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
}
