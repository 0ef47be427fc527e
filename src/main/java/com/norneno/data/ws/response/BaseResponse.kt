/*
 * Gson-mapped envelope the response classes share: a typed data payload plus error, timestamp and
 * flat user and stock fields, with subclasses fixing T and wrapping data.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.ServerErrorDto
import com.google.gson.annotations.SerializedName

abstract class BaseResponse<T> {

    @SerializedName("error")
    var error: ServerErrorDto? = null

    @SerializedName("data")
    var data: T? = null

    @SerializedName("timestamp")
    var timestamp: String? = null

    @SerializedName("need_count")
    var needCount = 0

    @SerializedName("stock_count")
    var stockCount = 0

    @SerializedName("id")
    var userId: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("system")
    var system: String? = null

    /**
     * Case-insensitive, so "CACHE" also counts.
     */
    val isCache: Boolean
        get() = system != null && system.equals("cache", true)

    /**
     * Null gives 0, "1500" gives 1500L, and non-digit text makes toLong throw
     * NumberFormatException.
     */
    val timestampLong: Long
        get() = if (timestamp != null) {
            timestamp!!.toLong()
        } else {
            0
        }

    val isError: Boolean
        get() = error != null
}
