/*
 * Builds a message AlertDialog from DialogModel buttons that okButton, cancelButton and
 * customButton append. show gives at most three of them their titles, shows the dialog, and only
 * then wires each click. A click runs the model's action and then dismisses the dialog only if
 * dismissDialog is set.
 */
package com.norneno.presentation.base.dialog

import android.content.Context
import android.content.DialogInterface
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import com.norneno.data.dto.DialogModel

/**
 * Collects a message dialog's buttons: the first added becomes the positive button, the second the
 * negative and the third the neutral one.
 */
class DialogBuilder(val context: Context, private val message: String, private val cancelable: Boolean) {

    val buttons = mutableListOf<DialogModel>()

    fun show(): AlertDialog {
        val builder = AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
        // The slot depends only on the order of adds, so a cancelButton added first takes the
        // positive slot.
        buttons.getOrNull(0)?.let { builder.setPositiveButton(it.title, null) }
        buttons.getOrNull(1)?.let { builder.setNegativeButton(it.title, null) }
        buttons.getOrNull(2)?.let { builder.setNeutralButton(it.title, null) }
        val dialog = builder.show()
        // zip stops at the shorter list, so models after the third are never shown.
        listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)
                .zip(buttons)
                .forEach { (which, model) ->
                    // Set after show so that a button added with dismissDialog = false keeps the
                    // dialog open.
                    dialog.getButton(which).setOnClickListener {
                        model.clickListener?.invoke()
                        if (model.dismissDialog) dialog.dismiss()
                    }
                }
        return dialog
    }
}

fun DialogBuilder.okButton(action: () -> Unit) {
    buttons.add(DialogModel(context.getString(android.R.string.ok), action))
}

fun DialogBuilder.cancelButton(action: () -> Unit) {
    buttons.add(DialogModel(context.getString(android.R.string.cancel), action))
}

/**
 * dismissDialog defaults to true here; passing false keeps the dialog open after the click.
 */
fun DialogBuilder.customButton(@StringRes titleRes: Int, dismissDialog: Boolean = true, action: () -> Unit) {
    buttons.add(DialogModel(context.getString(titleRes), action, dismissDialog))
}
