/*
 * The Snackbar is built once, at construction; callers read snackBar to style or show it, e.g.
 * through SnackBarManagers.show.
 */
package com.norneno.uikit.snakbar

import android.support.design.widget.Snackbar
import android.view.View

/**
 * A snack bar with the message in the given view, e.g. ExtendedSnackBar(view, text, Snackbar.LENGTH_SHORT).snackBar.
 */
class ExtendedSnackBar(view: View, message: String, duration: Int) {

    val snackBar: Snackbar = Snackbar.make(view, message, duration)
}
