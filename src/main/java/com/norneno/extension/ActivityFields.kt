package com.norneno.extension

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import com.norneno.R
import com.norneno.data.dto.ActivityField

@StringRes
fun getMainTitle(activityField: ActivityField): Int = activityField.getMainTitle()

@DrawableRes
fun getOrderIcon(activityField: ActivityField): Int = R.drawable.ic_order
