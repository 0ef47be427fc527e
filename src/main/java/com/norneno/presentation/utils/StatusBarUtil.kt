/*
 * Makes the status bar transparent and lays the window's content out beneath it, so a DrawerLayout
 * can draw there; below Lollipop nothing changes.
 */
package com.norneno.presentation.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.support.v4.widget.DrawerLayout
import android.view.View

object StatusBarUtil {

    /**
     * Lets the drawer reach under the status bar, which stays see-through over it.
     */
    fun setTransparentForDrawerLayout(activity: Activity, drawerLayout: DrawerLayout) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        activity.window.statusBarColor = Color.TRANSPARENT
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // With the layout flags above the content would otherwise start under the status bar; this
        // makes the drawer layout take that inset.
        drawerLayout.fitsSystemWindows = true
    }
}
