/*
 * Fetches an order-history page for the current branch by limit and nullable lastId, sending no
 * timestamp and keeping the null cache key.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.OrderHistoryResponse

class GetOrderHistoryCommand(context: Context, private val lastId: String?, private val limit: Int) : AbsCommand<OrderHistoryResponse>(OrderHistoryResponse::class.java, context) {

    override fun execute(): OrderHistoryResponse {
        return createServiceForMainUrl().getOrderHistory(branchId, limit, lastId).execute().body()!!
    }
}
