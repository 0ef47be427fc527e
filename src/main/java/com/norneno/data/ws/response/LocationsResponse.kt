/*
 * Response whose countries property exposes data as a Country list.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.locations.Country

class LocationsResponse : BaseResponse<ArrayList<Country>>() {

    val countries: ArrayList<Country>?
        get() = data

}
