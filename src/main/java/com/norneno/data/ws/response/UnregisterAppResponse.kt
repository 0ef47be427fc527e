/*
 * Unregister reply: isSuccess is true only for status exactly "success", and false when data is
 * missing.
 */
package com.norneno.data.ws.response

import com.google.gson.annotations.SerializedName

class UnregisterAppResponse : BaseResponse<UnregisterAppResponse.Data>() {

    class Data {
        @SerializedName("status")
        var status: String? = null
    }

    val isSuccess: Boolean
        get() = "success" == data?.status
}
