/*
 * Fetches favourite items for the current branch only, yet its cache key also holds the district:
 * branch 4 and district 9 give getFavoriteItems_4_districtId_9.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.FavoriteResponse

import javax.inject.Inject

class GetFavoriteItemsCommand @Inject
constructor(context: Context) : AbsCommand<FavoriteResponse>(FavoriteResponse::class.java,
        context) {

    override fun execute(): FavoriteResponse {
        return createServiceForMainUrl().getFavoriteItems(branchId).execute().body()!!
    }

    override fun getCacheKey(): String {
        return "getFavoriteItems_" + branchId + "_districtId_" + districtId
    }
}
