/*
 * A plain exception with no message or cause, so callers tell it apart only by its type.
 */
package com.norneno.domain.exception

class CartNotArrayException : Exception()
