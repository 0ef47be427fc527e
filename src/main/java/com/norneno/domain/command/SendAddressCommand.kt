/*
 * Posts one address through the locations service rather than the main one used by the delete
 * command, and returns the body, throwing on null.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.dto.address.Address
import com.norneno.data.ws.response.SendAddressResponse

class SendAddressCommand(context: Context, private val address: Address) : AbsCommand<SendAddressResponse>(SendAddressResponse::class.java, context) {

    override fun execute(): SendAddressResponse {
        return createLocationRetrofit().postAddress(address).execute().body()!!
    }
}
