/*
 * Web order reply whose Data holds a transaction id and message settings.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.message.MessageSettings
import com.google.gson.annotations.SerializedName

class SendWebOrderResponse : BaseResponse<SendWebOrderResponse.Data>() {

    class Data {

        @SerializedName("id")
        var transactionId = 0

        @SerializedName("message_settings")
        var messageSettings: MessageSettings? = null
    }

    /**
     * Uses !!, so reading this with null data throws NullPointerException, unlike messageSettings.
     */
    val transactionId: Int
        get() = data!!.transactionId

    val messageSettings: MessageSettings?
        get() = if (data != null) data!!.messageSettings else null

}
