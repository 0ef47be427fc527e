/*
 * Logs the two ways of reaching the basket, each under its own event name.
 */
package com.norneno.analytics.eventprovider

object BasketEvents {

    fun goToBasketFromLeftMenu() = logEvent("BasketEvents.goToBasketFromLeftMenu")

    fun goToBasketFromMainMenu() = logEvent("BasketEvents.goToBasketFromMainMenu")
}
