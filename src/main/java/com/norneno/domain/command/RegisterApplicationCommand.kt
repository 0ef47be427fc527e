/*
 * Registers the device for push on the current branch. It optionally unregisters first, then gets
 * a push token from PushTokenManager and sends it with the default locale's language code.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.SendStaticResponse
import com.norneno.domain.exception.UnknownException
import com.norneno.domain.managers.PushTokenManager

import java.util.Locale

class RegisterApplicationCommand(context: Context, private val unregisterApplication: Boolean) : AbsCommand<SendStaticResponse>(SendStaticResponse::class.java, context) {

    override fun execute(): SendStaticResponse {
        unregisterIfNeed()
        val pushToken = PushTokenManager(context).registerDevice()
        return registerApp(pushToken)
    }

    /**
     * Runs before token registration, so when unregister reports isSuccess false, UnknownException
     * is thrown and nothing is registered.
     */
    private fun unregisterIfNeed() {
        if (unregisterApplication) {
            val response = createServiceForMainUrl().unregisterApp().execute().body()!!
            if (!response.isSuccess) {
                throw UnknownException()
            }
        }
    }

    private fun registerApp(pushToken: String): SendStaticResponse {
        // An ISO language code such as en, without the country.
        val language = Locale.getDefault().language
        return createServiceForMainUrl().registerApplication(branchId, pushToken, language).execute().body()!!
    }
}
