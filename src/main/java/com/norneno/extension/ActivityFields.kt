/*
 * Gives R.drawable.ic_order as the order icon for every activity field.
 */
package com.norneno.extension

import android.support.annotation.DrawableRes
import com.norneno.R
import com.norneno.data.dto.ActivityField

@DrawableRes
fun getOrderIcon(activityField: ActivityField): Int = R.drawable.ic_order
