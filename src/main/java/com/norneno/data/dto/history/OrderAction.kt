/*
 * Holds one dated status entry from an order's actions list, parsed by Gson from the keys date and
 * status.
 */
package com.norneno.data.dto.history

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class OrderAction(
    @field:SerializedName("date")
    val date: Date,
    @field:SerializedName("status")
    val status: String
): Serializable
