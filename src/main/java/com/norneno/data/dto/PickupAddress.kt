/*
 * Holds a pickup point read by Gson; longitude and latitude may be null.
 */
package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PickupAddress(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("address") val address: String,
    @SerializedName("longitude") val longitude: Float?,
    @SerializedName("latitude") val latitude: Float?
) : Serializable {
    /**
     * Puts the name in parentheses after the address, e.g. "Main St 1 (Shop)".
     */
    fun getShowingPickupAddress() = "$address ($name)"
}
