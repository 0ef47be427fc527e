/*
 * Registers the device's push token with the server and remembers which token and app version were
 * last accepted. run passes either the stored token or a freshly registered one to sendToken,
 * which fires UpdateRegisterApplicationCommand through the controller. A flag allows only one send
 * at a time, and only a successful response writes the token and version back to preferences.
 */
package com.norneno.domain.managers

import android.content.Context
import android.content.SharedPreferences
import com.norneno.data.ws.response.SendStaticResponse
import com.norneno.domain.background.callback.BaseLoadCallback
import com.norneno.domain.command.UpdateRegisterApplicationCommand
import com.norneno.domain.controller.IController
import com.norneno.domain.utility.DomainUtils

class StatisticManager(private val context: Context, private val norneNoController: IController) {

    private val preferences: SharedPreferences = getGCMPreferences(context)

    /**
     * Set before a send starts and cleared in both the error and success callbacks, so a failed or
     * rejected send does not block later calls; while it is set, sendToken returns at once.
     */
    private var statisticUpdating: Boolean = false

    fun run() = updateToken(preferences.getString("registration_id", null))

    // A new token is requested when none is stored or the app version changed
    private fun updateToken(oldPushToken: String?) = sendToken(
            if (oldPushToken == null || isChangeAppVersion()) PushTokenManager(context).registerDevice()
            else oldPushToken)

    /**
     * A missing saved version reads as 0, so on a first run any nonzero version code counts as a
     * change.
     */
    private fun isChangeAppVersion() = preferences.getInt("app_version", 0) != DomainUtils.getCurrentAppVersionCode(context)

    fun sendToken(pushToken: String) {
        if (statisticUpdating) return
        statisticUpdating = true
        val command = UpdateRegisterApplicationCommand(context, pushToken)
        norneNoController.execute<SendStaticResponse>(command,
                BaseLoadCallback<SendStaticResponse>()
                        .also {
                            it.onError = { t ->
                                CrashlyticsManager.logThrowable(t)
                                statisticUpdating = false
                            }
                        }.also {
                    // The token and current version are stored only when the server reports
                    // success; otherwise nothing is saved and a later run tries again.
                    it.onSuccess = { result ->
                        if (result.isSuccess) saveInfo(pushToken)
                        statisticUpdating = false
                    }
                })
    }

    private fun saveInfo(regId: String) {
        preferences.edit()
                .putString("registration_id", regId)
                .putInt("app_version", DomainUtils.getCurrentAppVersionCode(context))
                .apply()
    }

    private fun getGCMPreferences(context: Context) = context.getSharedPreferences("StatisticManager", Context.MODE_PRIVATE)
}
