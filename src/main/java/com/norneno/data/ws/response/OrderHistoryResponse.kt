/*
 * Response whose orders property exposes data as an Order list.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.history.Order

class OrderHistoryResponse : BaseResponse<List<Order>>() {
    val orders: List<Order>?
        get() = data
}
