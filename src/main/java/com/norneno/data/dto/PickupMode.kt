/*
 * Gson maps the JSON strings delivery and pickup onto these two constants.
 */
package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

enum class PickupMode {
    @SerializedName("delivery") DELIVERY,
    @SerializedName("pickup") PICKUP
}
