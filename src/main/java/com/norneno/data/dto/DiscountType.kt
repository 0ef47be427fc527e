/*
 * Gson maps the JSON strings fixed and percent onto these two constants.
 */
package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

enum class DiscountType {
    @SerializedName("fixed") FIXED,
    @SerializedName("percent") PERCENT
}
