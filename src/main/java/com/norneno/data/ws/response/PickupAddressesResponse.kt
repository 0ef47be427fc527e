/*
 * Response whose pickupAddresses property exposes data as a PickupAddress list.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.PickupAddress

class PickupAddressesResponse : BaseResponse<List<PickupAddress>>() {
    val pickupAddresses: List<PickupAddress>?
        get() = data
}
