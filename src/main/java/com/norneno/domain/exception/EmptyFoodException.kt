/*
 * An exception with no message or cause; callers can match it only by its class.
 */
package com.norneno.domain.exception

class EmptyFoodException : Exception()
