/*
 * Response whose favoriteList exposes data as a list of integer ids.
 */
package com.norneno.data.ws.response

class FavoriteResponse : BaseResponse<ArrayList<Int>>() {
    val favoriteList: ArrayList<Int>?
        get() = data
}
