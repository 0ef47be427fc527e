@file:JvmName("TimeUtilsKt")

package com.norneno.domain.utility

internal const val formatHHmm = "HH:mm"
