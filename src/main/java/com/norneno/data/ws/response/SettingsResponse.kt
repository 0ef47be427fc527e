/*
 * Settings reply carrying theme and analytics sections under data; settings hands back the whole
 * Data, and either section may be null.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.settings.AnalyticsSettings
import com.norneno.data.dto.settings.ThemeSettings
import com.google.gson.annotations.SerializedName

class SettingsResponse : BaseResponse<SettingsResponse.Data>() {

    class Data {
        @SerializedName("theme")
        var theme: ThemeSettings? = null

        @SerializedName("analytics")
        var analyticsSettings: AnalyticsSettings? = null
    }

    val settings: Data?
        get() = data
}
