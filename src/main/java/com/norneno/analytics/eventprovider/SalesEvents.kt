/*
 * Logs a tap on a sale as a named event through logEvent.
 */
package com.norneno.analytics.eventprovider

object SalesEvents {

    fun clickSale() = logEvent("SalesEvents.clickSale")
}
