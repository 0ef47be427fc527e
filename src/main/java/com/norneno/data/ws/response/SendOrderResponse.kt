/*
 * Order submission reply whose Data holds the order id, number and message settings, lifted to
 * top-level properties.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.message.MessageSettings
import com.google.gson.annotations.SerializedName

class SendOrderResponse : BaseResponse<SendOrderResponse.Data>() {

    class Data {

        @SerializedName("id")
        var orderId = 0

        @SerializedName("number")
        var number = 0

        @SerializedName("message_settings")
        var messageSettings: MessageSettings? = null
    }

    /**
     * Uses !!, so reading this with null data throws NullPointerException, while number and
     * messageSettings return null instead.
     */
    val orderId: Int
        get() = data!!.orderId

    val number: Int?
        get() = if (data != null) data!!.number else null

    val messageSettings: MessageSettings?
        get() = if (data != null) data!!.messageSettings else null

}
