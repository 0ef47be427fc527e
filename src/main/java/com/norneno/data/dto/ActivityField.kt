/*
 * Gson reads and writes each constant as the lowercase JSON string given in its SerializedName
 * annotation.
 */
package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

enum class ActivityField : Serializable {
    @SerializedName("flowers") FLOWERS,
    @SerializedName("food_and_drink") FOOD_AND_DRINK,
    @SerializedName("other") OTHER
}
