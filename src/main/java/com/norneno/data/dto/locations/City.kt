/*
 * Holds one city parsed by Gson using the SerializedName keys.
 */
package com.norneno.data.dto.locations

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class City(
    @SerializedName("id") val id: Int,
    @SerializedName("branch_id") val branchId: Int,
    @SerializedName("chain_id") val chainId: Int,
    @SerializedName("name") val name: String,
    @SerializedName("timezone") val timeZone: String,
    @SerializedName("districts") var districts: ArrayList<District>?
): Serializable
