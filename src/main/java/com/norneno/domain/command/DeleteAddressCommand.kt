/*
 * Deletes one address by id on the main service for the current branch; a null response body
 * throws through !!.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.SendAddressResponse

class DeleteAddressCommand(context: Context, private val addressId: Int) : AbsCommand<SendAddressResponse>
    (SendAddressResponse::class.java, context) {

    override fun execute(): SendAddressResponse {
        return createServiceForMainUrl().deleteAddress(addressId, branchId).execute().body()!!
    }
}
