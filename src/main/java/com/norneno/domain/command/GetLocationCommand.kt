/*
 * Fetches the locations list from the locations Retrofit, sending timestampValue, under one fixed
 * cache key. It builds the API inline exactly as createLocationRetrofit does, and the class is
 * open for subclassing.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.network.API
import com.norneno.data.ws.network.NetworkUtility
import com.norneno.data.ws.response.LocationsResponse

open class GetLocationCommand(context: Context) : AbsCommand<LocationsResponse>(LocationsResponse::class.java, context) {

    override fun execute(): LocationsResponse {
        return NetworkUtility.getLocationsRetrofit(context)
                .create(API::class.java)
                .getLocations(timestampValue)
                .execute()
                .body()!!
    }

    override fun getCacheKey(): String? {
        return "getLocations"
    }
}
