/*
 * Exception whose message is the item name passed in.
 */
package com.norneno.domain.exception

class FindItemException(nameItem: String) : Exception(nameItem)
