/*
 * Reply to sending an address, whose Data carries a status, address_id and timestamp.
 */
package com.norneno.data.ws.response

import com.google.gson.annotations.SerializedName

class SendAddressResponse : BaseResponse<SendAddressResponse.Data>() {

    class Data {
        @SerializedName("status")
        var status: String? = null

        @SerializedName("address_id")
        var addressId: Int? = null

        @SerializedName("timestamp")
        var timestamp = 0
    }

    /**
     * True whenever data arrived, whatever its status text says.
     */
    val isSuccess: Boolean
        get() = data != null
}
