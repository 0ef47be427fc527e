/*
 * Carries no message or cause, so a handler can only test for this type.
 */
package com.norneno.domain.exception

class FindLocationException : Exception()
