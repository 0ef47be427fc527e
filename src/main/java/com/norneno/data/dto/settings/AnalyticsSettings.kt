/*
 * Three optional analytics keys that Gson reads from snake_case JSON names; each stays null when
 * its key is absent.
 */
package com.norneno.data.dto.settings

import com.google.gson.annotations.SerializedName

data class AnalyticsSettings(

    @field:SerializedName("flurry_key")
    val flurryKey: String?,

    @field:SerializedName("google_analytics_key")
    val googleKey: String?,

    @field:SerializedName("yandex_appmetrica_key")
    val yandexKey: String?
)
