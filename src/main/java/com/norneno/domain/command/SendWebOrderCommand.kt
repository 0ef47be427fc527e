/*
 * Sends a ready JSON order unchanged through the service's web-order call on the main url,
 * blocking until the reply; a null reply body makes the !! throw.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.SendWebOrderResponse
import com.google.gson.JsonObject

import java.io.IOException

class SendWebOrderCommand(
        context: Context,
        private val order: JsonObject
) : AbsCommand<SendWebOrderResponse>(SendWebOrderResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): SendWebOrderResponse = createServiceForMainUrl().sendWebOrder(order).execute().body()!!
}
