/*
 * Payment option deserialized by Gson and Java-Serializable; the cash check compares its name with
 * a private constant.
 */
package com.norneno.data.dto.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * These keys are public so other code can compare payment names; the cash key is reached only
 * through isCash.
 */
const val KEY_CARD_ONLINE = "Visa/MasterCard(Online)"
const val KEY_CARD_COURIER = "Visa/MasterCard(Courier)"
private const val KEY_CASH = "Cash"

data class Payment(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: PaymentType,
    @SerializedName("url_back") val urlBack: UrlBack?
) : Serializable {
    /**
     * Exact, case-sensitive match.
     */
    val isCash get() = KEY_CASH == name
}
