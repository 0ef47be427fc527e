/*
 * Describes a currency as parsed by Gson: a code, an integer rounding setting, a symbol, and short
 * and middle text labels.
 */
package com.norneno.data.dto.locations

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Currency (
    @SerializedName("code") val code: String,
    @SerializedName("round") val round: Int,
    @SerializedName("symbol") val symbol: String,
    @SerializedName("short_text") val shortText: String,
    @SerializedName("middle_text") val middleText: String
) : Serializable
