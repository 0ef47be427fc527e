/*
 * Carries no message or cause, so its type is all a handler can check.
 */
package com.norneno.domain.exception

class ClientNoFoundException : Exception()
