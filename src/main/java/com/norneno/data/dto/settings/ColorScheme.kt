/*
 * Three colour strings for the side menu and the main theme, which Gson binds to snake_case JSON
 * keys.
 */
package com.norneno.data.dto.settings

import com.google.gson.annotations.SerializedName

data class ColorScheme(
    @field:SerializedName("side_menu_background_color")
    val sideMenuBackgroundColor: String,
    @field:SerializedName("side_menu_text_color")
    val sideMenuTextColor: String,
    @field:SerializedName("main_color")
    val mainColor: String
)
