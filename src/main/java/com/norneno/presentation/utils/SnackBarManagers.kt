/*
 * Shows the given snack bar at once, adding nothing to its own show().
 */
package com.norneno.presentation.utils

import android.support.design.widget.Snackbar

object SnackBarManagers {

    fun show(snackBar: Snackbar) {
        snackBar.show()
    }
}
