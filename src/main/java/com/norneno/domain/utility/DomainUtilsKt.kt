@file:JvmName("DomainUtilsKt")

package com.norneno.domain.utility

internal const val CHARSET = "UTF-8"
/**
 * Masks a signed byte to its unsigned value 0..255.
 */
internal const val INVERT_BYTE = 0xFF
/**
 * Values below this need a leading zero.
 */
internal const val FULL_HEX = 16
