/*
 * Nullable success and fail URL lists; Serializable so a Payment holding it can be serialized.
 */
package com.norneno.data.dto.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UrlBack(
    @SerializedName("success") val success: List<String>?,
    @SerializedName("fail") val fail: List<String>?
) : Serializable
