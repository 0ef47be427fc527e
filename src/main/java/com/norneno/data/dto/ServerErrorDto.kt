/*
 * Holds a numeric error code and a nullable description that Gson reads from JSON.
 */
package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

data class ServerErrorDto(
    @SerializedName("code") val code: Int,
    @SerializedName("description") val description: String?

)
