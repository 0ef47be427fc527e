/*
 * Holds one notification's id, message and date, with Gson filling date from the JSON date field.
 */
package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

data class Notification(
    @SerializedName("id") val id: String,
    @SerializedName("date") val date: Date,
    @SerializedName("message") val message: String
) : Serializable
