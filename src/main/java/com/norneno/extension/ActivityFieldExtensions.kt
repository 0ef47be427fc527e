package com.norneno.extension

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import com.norneno.R
import com.norneno.data.dto.ActivityField

@StringRes
fun ActivityField.getMainTitle(): Int = R.string.title_main_activity

@DrawableRes
fun ActivityField.getMenuIcon(): Int = R.drawable.side_menu

fun ActivityField.getModifierCount(context: Context, count: Int): String =
        context.resources.getQuantityString(R.plurals.modifier_count, count, count)
