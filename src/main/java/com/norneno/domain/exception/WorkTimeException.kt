/*
 * A plain exception with no message or cause, matched by its type alone.
 */
package com.norneno.domain.exception

class WorkTimeException : Exception()
