/*
 * Context helpers for the accent colour, tinted drawables, strings, toasts and message dialogs.
 * showDialog creates a DialogBuilder, runs the caller's block to add buttons, shows the dialog at
 * once and returns the shown AlertDialog.
 */
package com.norneno.extension

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.widget.Toast
import com.norneno.R
import com.norneno.data.pref.SettingsPref
import com.norneno.domain.Globals
import com.norneno.presentation.base.dialog.DialogBuilder

/**
 * The theme's main colour from the settings, or the app's accent colour when none is stored.
 */
@ColorInt
fun Context.getAccentColor(): Int = SettingsPref.getColorAccent()
        ?.let { try { Color.parseColor("#$it") } catch (e: IllegalArgumentException) { null } }
        ?: ContextCompat.getColor(this, R.color.colorAccent)

/**
 * mutate gives this drawable its own state, so the colour filter doesn't tint other uses of the
 * same resource. MULTIPLY turns white parts into the accent colour and leaves dark parts dark.
 */
fun Context.getDrawableAccentColor(@DrawableRes drawableRes: Int): Drawable? =
        ContextCompat.getDrawable(this, drawableRes)?.mutate()?.apply { setColorFilter(getAccentColor(), PorterDuff.Mode.MULTIPLY) }

/**
 * Reads from the application instance held in Globals, so it works where no Context is at hand.
 */
fun getString(@StringRes stringRes: Int): String = Globals.instance.getString(stringRes)

fun Context.showToast(@StringRes stringRes: Int) {
    Toast.makeText(this, stringRes, Toast.LENGTH_SHORT).show()
}

fun Context.showDialog(@StringRes messageRes: Int, cancelable: Boolean = true, init: DialogBuilder.() -> Unit): AlertDialog =
        showDialog(getString(messageRes), cancelable, init)

/**
 * Shows a message dialog whose buttons the init block adds, e.g. showDialog(message) { okButton { } }.
 */
fun Context.showDialog(message: String, cancelable: Boolean = true, init: DialogBuilder.() -> Unit): AlertDialog =
        DialogBuilder(this, message, cancelable).apply(init).show()
