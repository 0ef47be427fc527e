/*
 * Groups one region's settings, parsed by Gson: order fields, payments, pickup, items, info,
 * pre-order and chat. Every part is nullable, so callers must handle any key that is missing from
 * the payload.
 */
package com.norneno.data.dto.settings

import com.norneno.data.dto.TextData
import com.norneno.data.dto.payment.Payment
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RegionalSettings(
    @SerializedName("fields")
    val fields: List<TextData>?,
    @SerializedName("payments")
    val payments: List<Payment>?,
    @SerializedName("pickup")
    val pickupSettings: PickupSettings?,
    @SerializedName("items")
    val items: ItemsSettings?,
    @SerializedName("info")
    val info: InfoSettings?,
    @SerializedName("preorder")
    val preOrderSettings: PreOrderSettings?,
    @SerializedName("chat")
    val chat: Chat?
) : Serializable
