/*
 * A bare exception type with no message or cause, for handlers to match by class.
 */
package com.norneno.domain.exception

class ConnectionException : Exception()
