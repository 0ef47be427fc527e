/*
 * Posts an already built order JSON object to the main-url service and blocks until the reply
 * arrives; a null response body makes the !! throw instead of returning.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.SendOrderResponse
import com.google.gson.JsonObject

import java.io.IOException

class SendOrderCommand(
        context: Context,
        private val order: JsonObject
) : AbsCommand<SendOrderResponse>(SendOrderResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): SendOrderResponse = createServiceForMainUrl().sendOrder(order).execute().body()!!
}
