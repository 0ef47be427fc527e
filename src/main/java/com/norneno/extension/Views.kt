package com.norneno.extension

import android.content.Context
import android.view.View

/**
 * Plain-function forms of the view extensions, for callers that pass the view or context.
 */
fun gone(view: View) = view.gone()

fun visible(view: View) = view.visible()

fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

fun convertDpToPx(context: Context, dp: Float): Float = context.convertDpToPx(dp)
