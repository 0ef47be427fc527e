/*
 * ArrayAdapter for spinners that holds items of any type and shows each one as
 * getFormatShowingItemName's text instead of toString. Both the closed view and the drop-down rows
 * reuse the platform's simple spinner layouts and only replace their text.
 */
package com.norneno.presentation.base.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * A spinner of items: getItem gives the item itself, while its row shows
 * getFormatShowingItemName(item).
 */
abstract class BaseSpinnerAdapter<T>(context: Context, items: List<T>)
    : ArrayAdapter<T>(context, android.R.layout.simple_spinner_item, items) {

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    abstract fun getFormatShowingItemName(item: T): String

    /**
     * The root of those platform layouts is a TextView, so the cast holds. The !! means the list
     * must not hold null items.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            (super.getView(position, convertView, parent) as TextView).apply { text = getFormatShowingItemName(getItem(position)!!) }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
            (super.getDropDownView(position, convertView, parent) as TextView).apply { text = getFormatShowingItemName(getItem(position)!!) }
}
