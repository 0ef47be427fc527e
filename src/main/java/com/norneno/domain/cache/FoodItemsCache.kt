package com.norneno.domain.cache

import com.norneno.data.ws.response.FoodItemsResponse

/**
 * Holds the last food items answer, so the screens need not load it again.
 */
class FoodItemsCache {

    var foodItems: FoodItemsResponse? = null
        private set

    fun updateFoodItems(response: FoodItemsResponse) {
        foodItems = response
    }
}
