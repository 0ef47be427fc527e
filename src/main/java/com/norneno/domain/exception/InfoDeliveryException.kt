/*
 * A bare exception with no message or cause; only its type tells it apart.
 */
package com.norneno.domain.exception

class InfoDeliveryException : Exception()
