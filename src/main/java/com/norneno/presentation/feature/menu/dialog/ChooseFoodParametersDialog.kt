/*
 * Builds a fresh AlertDialog on each show, listing every parameter's full description. The tapped
 * index matches the parameters list and goes to the listener set beforehand.
 */
package com.norneno.presentation.feature.menu.dialog

import android.content.Context
import android.support.v7.app.AlertDialog
import com.norneno.data.dto.foods.FoodParameter

/**
 * A list of a food's parameters; picking one reports its position and closes the list.
 */
class ChooseFoodParametersDialog(private val context: Context, private val parameters: List<FoodParameter>) {

    /**
     * Null until setListener is called; a pick made without a listener only closes the list.
     */
    private var listener: ((Int) -> Unit)? = null

    fun setListener(listener: (position: Int) -> Unit) {
        this.listener = listener
    }

    fun show() {
        AlertDialog.Builder(context)
                .setItems(parameters.map { it.getFullDescription() }.toTypedArray()) { _, position -> listener?.invoke(position) }
                .show()
    }
}
