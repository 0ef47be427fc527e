/*
 * Pickup settings from JSON, with a minimum sum and an optional PickupDiscount.
 */
package com.norneno.data.dto.settings

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A null receiver gives false, so callers can check settings that may be absent without a null
 * check first.
 */
fun PickupSettings?.isEnabled() = this?.isEnable ?: false

data class PickupSettings(

    @field:SerializedName("enable")
    val isEnable: Boolean,

    @field:SerializedName("minimum_sum")
    val minSum: Double,

    @field:SerializedName("discount")
    val discount: PickupDiscount?
) : Serializable
