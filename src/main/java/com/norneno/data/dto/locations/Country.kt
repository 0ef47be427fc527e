/*
 * Holds one country parsed by Gson, grouping its currency, formats, phone rules and cities.
 */
package com.norneno.data.dto.locations

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class Country (
    @SerializedName("name") val name: String,
    @SerializedName("zone") val zone: String,
    @SerializedName("currency") val currency: Currency?,
    @SerializedName("formats") val format: Format,
    @SerializedName("phone_rules") val phoneRule: PhoneRule?,
    @SerializedName("cities") var cityList: ArrayList<City>?
): Serializable
