/*
 * A pickup discount with an amount, a from-sum threshold, an optional type and a summation flag,
 * all mapped from JSON by Gson.
 */
package com.norneno.data.dto.settings

import com.norneno.data.dto.DiscountType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PickupDiscount(

    @field:SerializedName("amount")
    val amount: Double,

    @field:SerializedName("summation")
    val isSummation: Boolean,

    @field:SerializedName("type")
    val type: DiscountType?,

    @field:SerializedName("from_sum")
    val fromSum: Double
) : Serializable
