/*
 * An exception with no message or cause; catching code can only match its type.
 */
package com.norneno.domain.exception

class ChainNotWorkException : Exception()
