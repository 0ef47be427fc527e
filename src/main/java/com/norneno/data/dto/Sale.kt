/*
 * One sale from the server's sales answer, filled by Gson; imageUrl is null when the sale has no
 * image.
 */
package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

/**
 * isShowDetail is the row's expanded state; it is not part of the server's answer.
 */
data class Sale(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("image") val imageUrl: String?
) {
    /**
     * Gson skips transient fields, so every parsed sale starts collapsed.
     */
    @Transient
    var isShowDetail = false
}
