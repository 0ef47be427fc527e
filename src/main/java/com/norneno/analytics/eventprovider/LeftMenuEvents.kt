/*
 * Logs a tap on the left menu's change-location item through logEvent.
 */
package com.norneno.analytics.eventprovider

object LeftMenuEvents {

    fun clickChangeLocation() = logEvent("LeftMenuEvents.clickChangeLocation")
}
