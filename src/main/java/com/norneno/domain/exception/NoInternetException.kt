/*
 * Has no message or cause, so handlers can only recognise it by its type.
 */
package com.norneno.domain.exception

class NoInternetException : Exception()
