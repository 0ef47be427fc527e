/*
 * A plain exception type with no message or cause, to be matched by class.
 */
package com.norneno.domain.exception

class FindOrderInLastDaysException : Exception()
