/*
 * Payment kinds; Gson maps the lowercase JSON strings to these constants.
 */
package com.norneno.data.dto.payment

import com.google.gson.annotations.SerializedName

enum class PaymentType {
    @SerializedName("android_pay") ANDROID_PAY,
    @SerializedName("online") ONLINE,
    @SerializedName("offline") OFFLINE
}
