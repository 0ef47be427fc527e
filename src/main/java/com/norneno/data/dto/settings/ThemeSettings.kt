/*
 * Carries theme values that Gson fills from snake_case JSON keys: images, logo, activity field,
 * side-menu bold text, colour scheme and blur radius. The two image strings and the logo are var,
 * so code may replace them after parsing.
 */
package com.norneno.data.dto.settings

import com.norneno.data.dto.ActivityField
import com.google.gson.annotations.SerializedName

data class ThemeSettings(
    @SerializedName("default_image")
    var defaultImage: String,
    @SerializedName("background_image")
    var backgroundImage: String,
    @SerializedName("field_of_activity")
    val fieldOfActivity: ActivityField?,
    @SerializedName("bold_text_in_side_menu")
    val boldTextSideMenu: Boolean,
    @SerializedName("color_scheme")
    val colorScheme: ColorScheme?,
    @SerializedName("radius_blur")
    val radiusBlur: Int,
    @SerializedName("logo")
    var logo: String
)
