/*
 * Fetches the address list for the current branch and city from the main service, sending
 * timestampValue (0 unless setTimestamp was called), and keys its cache by branch and city.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.AddressesResponse

import javax.inject.Inject

class GetAddressesCommand @Inject
constructor(context: Context) : AbsCommand<AddressesResponse>(AddressesResponse::class.java,
        context) {

    override fun execute(): AddressesResponse {
        return createServiceForMainUrl().getAddresses(timestampValue, branchId, cityId).execute().body()!!
    }

    override fun getCacheKey(): String? {
        // For branch 12 and city 3 the key is "GetAddressesCommand_12_3}".
        return "GetAddressesCommand_" + branchId + "_" + cityId + "}"
    }

}
