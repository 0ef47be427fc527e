/*
 * Logs two events: a food's full image being shown, and its parameters changing.
 */
package com.norneno.analytics.eventprovider

object FoodItemEvents {

    fun showFullFoodImage() = logEvent("FoodItemEvents.showFullFoodImage")

    fun changeFoodParameters() = logEvent("FoodItemEvents.changeFoodParameters")
}
