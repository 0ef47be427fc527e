/*
 * Base for the network commands: a subclass implements execute to call one API endpoint and return
 * the body. This class supplies the result class, a mutable timestamp, a null default cache key
 * and the location ids from LocationPref.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.pref.LocationPref
import com.norneno.data.ws.network.API
import com.norneno.data.ws.network.NetworkUtility
import com.norneno.data.ws.response.BaseResponse

abstract class AbsCommand<RESULT : BaseResponse<*>>(private val resultClass: Class<RESULT>,
                                                    protected val context: Context, var timestampValue: Long = 0): ICommand<RESULT> {

    /**
     * Each of these four getters reads LocationPref on every access, so execute sees the ids
     * current at call time, not at construction.
     */
    protected val cityId: Int
        get() = LocationPref.cityId

    protected val branchId: Int
        get() = LocationPref.branchId

    protected val chainId: Int
        get() = LocationPref.chainId

    protected val districtId: Int
        get() = LocationPref.districtId

    override fun getResultClass(): Class<RESULT> {
        return resultClass
    }

    override fun setTimestamp(timestamp: Long) {
        this.timestampValue = timestamp
    }

    override fun getCacheKey(): String? {
        return null
    }

    protected fun createLocationRetrofit(): API {
        return NetworkUtility.getLocationsRetrofit(context).create(API::class.java)
    }

    protected fun createServiceForMainUrl(): API {
        return NetworkUtility.getMainRetrofit(context).create(API::class.java)
    }
}
