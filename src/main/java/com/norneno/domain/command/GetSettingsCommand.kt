/*
 * Loads app settings from the locations service. For a fresh successful response it stores the
 * theme, the analytics settings and the main accent colour in SettingsPref, then returns the
 * response unchanged.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.response.SettingsResponse

import javax.inject.Inject

class GetSettingsCommand @Inject
constructor(context: Context) : AbsCommand<SettingsResponse>(SettingsResponse::class.java, context) {

    override fun execute(): SettingsResponse {

        val response = createLocationRetrofit().getSettings().execute().body()!!


        // Cached or error responses leave the stored settings untouched; when settings is null,
        // the nulls are still written.
        if (response.isCache || response.isError) {

        } else {
            val settings = response.settings

            SettingsPref.themeSettings = settings?.theme
            SettingsPref.analyticsSettings = settings?.analyticsSettings

            val mainColor = settings?.theme?.colorScheme?.mainColor
            SettingsPref.saveColorAccent(mainColor)
        }

        return response

    }
}
