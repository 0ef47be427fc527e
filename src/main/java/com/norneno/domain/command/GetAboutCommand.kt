/*
 * Fetches the about data for the current branch and district, passing the stored timestamp; the
 * cache key holds only the branch, so the district does not split the cache.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.AboutResponse

import javax.inject.Inject

class GetAboutCommand @Inject constructor(context: Context) : AbsCommand<AboutResponse>(AboutResponse::class.java, context) {

    override fun execute(): AboutResponse {

        return createServiceForMainUrl().getAbout(timestampValue, branchId, districtId).execute().body()!!

    }

    override fun getCacheKey(): String? {
        return "getAbout_$branchId"
    }
}
