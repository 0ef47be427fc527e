/*
 * Double helpers: exact tests for zero and for a whole value, and flooring to a given number of
 * decimal places.
 */
package com.norneno.extension

import kotlin.math.floor
import kotlin.math.pow

fun Double.isZero(): Boolean = this == 0.0

fun Double.isInteger(): Boolean = this == floor(this)

/**
 * Floors to the given number of decimal places, e.g. 12.349.floorNumber(2) is 12.34.
 */
fun Double.floorNumber(decimals: Int): Double = 10.0.pow(decimals).let { floor(this * it) / it }
