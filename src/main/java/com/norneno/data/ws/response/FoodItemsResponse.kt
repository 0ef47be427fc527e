/*
 * Maps the menu answer: Gson fills Data from the JSON keys, and the outer getters read through it.
 * When data or a list is missing, the getters give an empty list, so callers can iterate without
 * null checks. Regional settings and delivery info have no such default and stay nullable.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.delivery.DeliveryInfo
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Label
import com.norneno.data.dto.settings.RegionalSettings
import com.google.gson.annotations.SerializedName

class FoodItemsResponse : BaseResponse<FoodItemsResponse.Data>() {

    /**
     * The Kotlin names differ from the JSON keys, so "items" fills foods and "modifiers_groups"
     * fills categoryModifiers.
     */
    class Data {
        @SerializedName("items")
        var foods: List<Food>? = null

        @SerializedName("categories")
        var categories: List<CategoryFood>? = null

        @SerializedName("modifiers_groups")
        var categoryModifiers: List<CategoryModifiers>? = null

        @SerializedName("labels")
        var labels: List<Label>? = null

        @SerializedName("regional_settings")
        var regionalSettings: RegionalSettings? = null

        @SerializedName("delivery_info")
        var deliveryInfo: DeliveryInfo? = null
    }

    val foods: List<Food>
        get() = data?.foods ?: emptyList()

    val categories: List<CategoryFood>
        get() = data?.categories ?: emptyList()

    val categoryModifiers: List<CategoryModifiers>
        get() = data?.categoryModifiers ?: emptyList()

    val labels: List<Label>
        get() = data?.labels ?: emptyList()

    /**
     * May be null, and GetFoodItemsCommand stores it as it is, null included.
     */
    val regionalSettings: RegionalSettings?
        get() = data?.regionalSettings

    val deliveryInfo: DeliveryInfo?
        get() = data?.deliveryInfo
}
