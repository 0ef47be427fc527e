/*
 * Plain exception type with empty, message and cause constructors.
 */
package com.norneno.domain.exception

class DebugErrorException : Exception {

    constructor()

    constructor(description: String) : super(description)

    constructor(throwable: Throwable) : super(throwable)

}
