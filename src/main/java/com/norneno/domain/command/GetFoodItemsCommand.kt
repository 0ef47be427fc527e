/*
 * Loads the menu for the current branch and district from the main server. From a fresh answer, it
 * also stores the regional settings and delivery info in SettingsPref.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.response.FoodItemsResponse

import javax.inject.Inject

class GetFoodItemsCommand @Inject
constructor(context: Context) : AbsCommand<FoodItemsResponse>(FoodItemsResponse::class.java, context) {

    override fun execute(): FoodItemsResponse {
        // body()!! throws when the call returns no body, as on an HTTP error, so the failure
        // reaches whoever runs the command.
        val response = createServiceForMainUrl().getFoodItems(timestampValue, branchId, districtId).execute().body()!!

        // As in GetSettingsCommand, only a fresh, error-free answer overwrites the stored regional
        // settings and delivery info.
        if (!response.isCache && !response.isError) {
            // Stored as given, null included, when the answer lacks them.
            SettingsPref.regionalSettings = response.regionalSettings
            SettingsPref.deliveryInfo = response.deliveryInfo
        }
        return response
    }

    override fun getCacheKey(): String? {
        // The menu and its delivery info differ by branch and district.
        return "getFoodItems_${branchId}_$districtId"
    }
}
