package com.norneno.extension

import android.content.Context
import android.support.annotation.ColorInt

@ColorInt
fun getAccentColor(context: Context): Int = context.getAccentColor()
