/*
 * Describes a text input by name, required flag, optional PersonalFields group and length, which
 * defaults to 0.
 */
package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TextData(
    @SerializedName("name") val name: String,
    @SerializedName("required") val required: Boolean,
    @SerializedName("group") val group: PersonalFields?,
    @SerializedName("length") val length: Int = 0
) : Serializable
