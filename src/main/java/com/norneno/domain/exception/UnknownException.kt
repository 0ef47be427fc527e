/*
 * Plain exception type offering empty and message constructors.
 */
package com.norneno.domain.exception

class UnknownException : Exception {

    constructor()

    constructor(description: String) : super(description)

}
