/*
 * Implements IController by handing command execution and per-class cache removal to
 * NorneNoAsyncManager. The full clear and reset methods also touch the preference stores, the
 * Retrofit instance and the basket. resetAllSettings ends by calling clearCache(false), so every
 * reset also resets the forced-location and pre-order flags and empties the whole response cache.
 */
package com.norneno.domain.controller

import android.content.Context

import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.data.pref.UserPref
import com.norneno.data.ws.network.NetworkUtility
import com.norneno.data.ws.response.BaseResponse
import com.norneno.data.ws.response.FoodItemsResponse
import com.norneno.domain.Basket
import com.norneno.domain.background.NorneNoAsyncManager
import com.norneno.domain.background.callback.ILoadCallback
import com.norneno.domain.command.ICommand
import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.domain.utility.CostFormatUtility
import com.norneno.presentation.utils.ShortcutUtils

class NorneNoController constructor(
        private val context: Context,
        private val basket: Basket,
        private val norneNoAsyncManager: NorneNoAsyncManager
) : IController {
    override fun detach() {
        norneNoAsyncManager.detach()
    }

    override fun <T : BaseResponse<*>> clearCache(clazz: Class<T>) {
        norneNoAsyncManager.removeDataFromCache(clazz)
    }

    override fun <T : BaseResponse<*>> execute(command: ICommand<T>) {
        execute(command, null)
    }

    override fun <T : BaseResponse<*>> execute(command: ICommand<T>, loadCallback: ILoadCallback<in T>?) {
        norneNoAsyncManager.loadData(command, loadCallback)
    }

    override fun clearCache(onlyApiCache: Boolean) {
        // When onlyApiCache is true, only the Retrofit instance and stored responses are dropped,
        // and the preference flags stay as they are.
        if (!onlyApiCache) {
            try {
                SettingsPref.isNeedForceUpdateLocation = false
                SettingsPref.setIsPreOrderMode(false)
            } catch (e: NullPointerException) {
                CrashlyticsManager.logThrowable(e)
            }

        }
        NetworkUtility.clearRetrofit()
        norneNoAsyncManager.removeAllDataFromCache()
    }

    override fun resetAllSettings(clearBasket: Boolean) {
        try {
            if (clearBasket) {
                basket.clear()
            }
            NetworkUtility.clearRetrofit()
            LocationPref.clear()
            SettingsPref.clear()
            UserPref.clear()
            CostFormatUtility.resetFormat()
            ShortcutUtils.remove(context)
        } catch (e: NullPointerException) {
            CrashlyticsManager.logThrowable(e)
        }
        clearCache(false)
    }

    override fun clearFoods() {
        // Drops only cached FoodItemsResponse data and leaves other stored responses in place.
        clearCache(FoodItemsResponse::class.java)
    }
}
