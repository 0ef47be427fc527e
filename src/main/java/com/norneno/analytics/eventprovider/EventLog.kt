/*
 * Writes one info-level log line per analytics event, under one fixed tag.
 */
package com.norneno.analytics.eventprovider

import android.util.Log

/**
 * No analytics service is had here: each event goes to the log under its name.
 */
internal fun logEvent(name: String) {
    Log.i("NorneNoEvents", name)
}
