/*
 * A plain exception, identified by its type alone; it carries no message or cause.
 */
package com.norneno.domain.exception

class ClientExistException : Exception()
