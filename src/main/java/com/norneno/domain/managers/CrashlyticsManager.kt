/*
 * Writes to the Android log under one tag: throwables at error level with their stack trace, plain
 * messages at warning level.
 */
package com.norneno.domain.managers

import android.util.Log

/**
 * No crash-reporting service is had here: errors and messages go to the log.
 */
object CrashlyticsManager {

    private const val TAG = "NorneNo"

    fun logThrowable(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }

    fun logMessage(message: String) {
        Log.w(TAG, message)
    }
}
