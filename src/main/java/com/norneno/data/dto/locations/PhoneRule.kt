/*
 * Gson maps a mask string and a regular expression string, read from the JSON key
 * regular_expression.
 */
package com.norneno.data.dto.locations

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PhoneRule(
    @SerializedName("mask")
    val mask: String,
    @SerializedName("regular_expression")
    val regularExpression: String
) : Serializable
