package com.norneno.presentation.utils

import android.widget.TextView

/**
 * The phone mask of the country's phone rule. No mask is applied yet: the order form's issue
 * brings the watcher.
 */
object PhoneNumberUtils {

    fun createWatcher(format: String?): Watcher? = null

    interface Watcher {
        fun installOnAndFill(textView: TextView)
    }
}
