/*
 * Carries one past order's cart as Gson reads it from JSON: discounts, delivery and the ordered
 * items.
 */
package com.norneno.data.dto.history

import com.norneno.data.dto.DiscountType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization writes every field, so DiscountType must be Serializable too.
 */
data class CartOrder(
    @SerializedName("discount_items")
    val discount: Int?,
    @SerializedName("delivery")
    val delivery: Int?,
    @SerializedName("discount_pickup")
    val discountPickup: String?,
    @SerializedName("discount_pickup_type")
    val discountType: DiscountType?,
    @SerializedName("items")
    val items: List<CartOrderItem>
) : Serializable
