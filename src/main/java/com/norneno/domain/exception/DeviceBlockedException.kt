/*
 * Exception carrying an optional user id and phone, both settable after construction.
 */
package com.norneno.domain.exception

class DeviceBlockedException : Exception {
    var userId: String? = null
    var phone: String? = null

    constructor()

    constructor(detailMessage: String) : super(detailMessage)

    constructor(throwable: Throwable) : super(throwable)
}
