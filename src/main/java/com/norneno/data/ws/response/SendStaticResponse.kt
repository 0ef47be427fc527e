/*
 * Reply whose isSuccess holds only when data.status equals "success"; null data or status gives
 * false.
 */
package com.norneno.data.ws.response

import com.google.gson.annotations.SerializedName

class SendStaticResponse : BaseResponse<SendStaticResponse.Data>() {

    class Data {
        @SerializedName("status")
        var status: String? = null
    }

    val isSuccess: Boolean
        get() = data?.status == "success"
}
