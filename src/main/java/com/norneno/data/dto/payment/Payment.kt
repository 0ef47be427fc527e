package com.norneno.data.dto.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Payment(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: PaymentType,
    @SerializedName("url_back") val urlBack: UrlBack?
) : Serializable {
    /**
     * Exact, case-sensitive match; the same text as KEY_CASH, which is private to its file.
     */
    val isCash get() = "Cash" == name
}
