/*
 * Response whose sales property exposes data as a Sale list.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.Sale

class SalesResponse : BaseResponse<ArrayList<Sale>>() {

    val sales: ArrayList<Sale>?
        get() = data

}
