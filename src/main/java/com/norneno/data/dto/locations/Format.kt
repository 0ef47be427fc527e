/*
 * Holds date and cost strings, read by Gson from the JSON keys of the same names.
 */
package com.norneno.data.dto.locations

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Format(
    @SerializedName("date")
    val date: String,
    @SerializedName("cost")
    val cost: String
) : Serializable
