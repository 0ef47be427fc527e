/*
 * Exception without a message, carrying item name, stock count and needed count.
 */
package com.norneno.domain.exception

class FoodNotStockException(val name: String, val stockCount: Int, val needCount: Int) : Exception()
