/*
 * Loads the current branch's sales from the main server, keyed for the cache by branch.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.SalesResponse

class GetSalesCommand(context: Context) : AbsCommand<SalesResponse>(SalesResponse::class.java, context) {

    override fun execute(): SalesResponse {
        // Throws via !! when the answer has no body.
        return createServiceForMainUrl().getSales(timestampValue, branchId).execute().body()!!
    }

    override fun getCacheKey(): String? {
        return "getSales_$branchId"
    }
}
