/*
 * A plain exception with no message or cause, told apart from others only by its type.
 */
package com.norneno.domain.exception

class DeprecatedApiException : Exception()
