/*
 * Logs a feedback refresh as a named event through logEvent.
 */
package com.norneno.analytics.eventprovider

object FeedBackEvents {

    fun updateFeedBacks() = logEvent("FeedBackEvents.updateFeedBacks")
}
