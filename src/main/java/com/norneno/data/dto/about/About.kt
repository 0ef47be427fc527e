/*
 * Holds the about-section data that Gson maps from JSON: work hours, information text, social
 * links and pickup addresses. Each field is nullable, so a key missing from the JSON leaves that
 * field null.
 */
package com.norneno.data.dto.about

import com.norneno.data.dto.PickupAddress
import com.google.gson.annotations.SerializedName

data class About(
    @SerializedName("work_time")
    val workTime: AboutWorkTime?,
    @SerializedName("information")
    val information: String?,
    @SerializedName("social_networks")
    val socialNetwork: SocialNetwork?,
    @SerializedName("pickup_addresses")
    val pickupAddresses: List<PickupAddress>?
)
