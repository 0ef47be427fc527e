package com.norneno.presentation.base.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import com.norneno.BuildConfig
import com.norneno.R
import com.norneno.domain.managers.CrashlyticsManager

/**
 * Asks for an update; "update" opens the app's page in the store. A forced dialog can't be
 * dismissed, so the app can't be used further.
 */
class UpdateAppDialog(context: Context, message: String, private val forced: Boolean) : AlertDialog(context) {

    constructor(context: Context, @StringRes messageRes: Int, forced: Boolean) : this(context, context.getString(messageRes), forced)

    init {
        setMessage(message)
        setCancelable(!forced)
        // The empty listener still makes the button appear. show then replaces its click handling,
        // so a forced dialog isn't closed.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.update_app_update)) { _, _ -> }
        // The later button keeps the default handling, which runs the empty listener and closes
        // the dialog.
        if (!forced) setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.update_app_later)) { _, _ -> }
    }

    override fun show() {
        // super.show must come first, because an AlertDialog's buttons exist only once it is shown
        // and getButton gives null before that.
        super.show()
        // Set after show, so that a forced dialog stays open when the store comes back.
        getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            openStore()
            if (!forced) dismiss()
        }
    }

    private fun openStore() {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${BuildConfig.APPLICATION_ID}")))
        } catch (e: ActivityNotFoundException) {
            CrashlyticsManager.logThrowable(e)
        }
    }
}
