/*
 * Registers the push token with the server for the current branch id, along with the default
 * locale's language code, and returns the parsed reply from a blocking call.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.SendStaticResponse

import java.io.IOException
import java.util.Locale

class UpdateRegisterApplicationCommand(
        context: Context,
        private val pushToken: String
) : AbsCommand<SendStaticResponse>(SendStaticResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): SendStaticResponse {
        // The language is read at execute time, so it follows the locale in effect when the
        // command runs.
        val lang = Locale.getDefault().language
        return createServiceForMainUrl().registerApplication(branchId, pushToken, lang).execute().body()!!
    }
}
