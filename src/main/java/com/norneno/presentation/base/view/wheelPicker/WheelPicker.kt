/*
 * Wraps a single-choice ListView. Assigning data rebuilds the adapter and checks the first row, a
 * user tap reports the item through the listener, and setSelectedItemPosition moves the check
 * without reporting it.
 */
package com.norneno.presentation.base.view.wheelPicker

import android.content.Context
import android.util.AttributeSet
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListView

/**
 * A picker shown as a plain list of its data's texts, one of them chosen; the first until another
 * is chosen.
 */
open class WheelPicker(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface OnItemSelectedListener {
        fun onItemSelected(picker: WheelPicker, data: Any, position: Int)
    }

    var onItemSelectedListener: OnItemSelectedListener? = null

    private val listView = ListView(context).apply { choiceMode = AbsListView.CHOICE_MODE_SINGLE }

    var data: List<*> = emptyList<Any>()
        set(value) {
            field = value
            // ArrayAdapter shows each item's toString in a single-choice row.
            listView.adapter = ArrayAdapter<Any?>(context, android.R.layout.simple_list_item_single_choice, value)
            listView.clearChoices()
            if (value.isNotEmpty()) listView.setItemChecked(0, true)
        }

    val currentItemPosition: Int
        get() = listView.checkedItemPosition.coerceAtLeast(0)

    init {
        addView(listView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Only taps reach the listener; data changes and setSelectedItemPosition do not call it.
        listView.setOnItemClickListener { _, _, position, _ ->
            onItemSelectedListener?.onItemSelected(this, data[position]!!, position)
        }
    }

    fun setSelectedItemPosition(position: Int, animated: Boolean) {
        listView.setItemChecked(position, true)
        if (animated) listView.smoothScrollToPosition(position) else listView.setSelection(position)
    }
}
