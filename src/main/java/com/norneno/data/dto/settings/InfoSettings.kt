/*
 * General app settings that Gson fills from JSON; the notice text and the pickup mode are
 * nullable, while the four boolean switches are not.
 */
package com.norneno.data.dto.settings

import com.norneno.data.dto.PickupMode
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InfoSettings(

    @SerializedName("notice")
    val notice: String?,

    @SerializedName("block_app")
    val isBlockApp: Boolean,

    @SerializedName("phone_mask")
    val phoneMask: Boolean,

    @SerializedName("is_supported_feedback")
    val isSupportFeedback: Boolean,

    @SerializedName("mode")
    val mode: PickupMode?,

    @SerializedName("order_countdown")
    val orderCountdown: Boolean
) : Serializable
