/*
 * A chat with a numeric id, a name and an optional map of extra string fields, all read from JSON.
 */
package com.norneno.data.dto.settings

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Chat(

    @field:SerializedName("id")
    val id: Int,
    @field:SerializedName("name")
    val name: String,
    @field:SerializedName("fields")
    val fields: Map<String, String>?
) : Serializable
