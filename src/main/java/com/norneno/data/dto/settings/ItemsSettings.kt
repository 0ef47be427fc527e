/*
 * A single integer discount value, read from the JSON key "discount".
 */
package com.norneno.data.dto.settings

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ItemsSettings(

    @field:SerializedName("discount")
    val discount: Int
) : Serializable
