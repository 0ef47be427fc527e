/*
 * Exposes the answer's data, held by BaseResponse, as the address list.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.address.Address

/**
 * Null when the payload is absent, not an empty list.
 */
class AddressesResponse : BaseResponse<ArrayList<Address>>() {
    val addresses: ArrayList<Address>?
        get() = data
}
