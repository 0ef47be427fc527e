/*
 * Keeps the drawer's rows in a list and picks the header or the item layout for each row from its
 * menu type. Tapped item rows report their type to the listener given to setListener. One checked
 * position is tracked, and setItemChecked redraws only the old and the new checked rows. Adding
 * items notifies just the inserted range, while clear resets the check and redraws everything.
 */
package com.norneno.presentation.feature.main.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.leftmenu.LeftMenuItem
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.presentation.feature.main.view.LeftMenuHeaderView
import com.norneno.presentation.feature.main.view.LeftMenuItemView

/**
 * View type codes returned by getItemViewType and tested again in onCreateViewHolder to choose the
 * layout and the click handling.
 */
private const val TYPE_HEADER = 0
private const val TYPE_ITEM = 1

/**
 * The drawer's rows: the HEADER item draws as the themed header, every other item as a row that
 * can be checked.
 */
class LeftMenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<LeftMenuItem>()
    private var listener: ((MenuTypeItem) -> Unit)? = null
    /**
     * -1 means no row is checked; clear restores it, and setItemChecked skips redrawing an old row
     * while it is negative.
     */
    private var checkedPosition = -1

    fun setListener(listener: (MenuTypeItem) -> Unit) {
        this.listener = listener
    }

    fun add(item: LeftMenuItem) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    fun addAll(newItems: List<LeftMenuItem>) {
        val start = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
    }

    fun clear() {
        items.clear()
        checkedPosition = -1
        notifyDataSetChanged()
    }

    /**
     * Draws the item again, e.g. the header after the theme has loaded.
     */
    fun update(item: LeftMenuItem) {
        // indexOf finds the row by equals, so an item that is not in the list is ignored.
        val position = items.indexOf(item)
        if (position >= 0) notifyItemChanged(position)
    }

    fun setItemChecked(position: Int) {
        val old = checkedPosition
        checkedPosition = position
        if (old >= 0) notifyItemChanged(old)
        // Redrawing both rows moves the activated look, e.g. moving the check from 2 to 5 redraws
        // rows 2 and 5 only.
        notifyItemChanged(position)
    }

    fun getItem(position: Int): LeftMenuItem = items[position]

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position].type == MenuTypeItem.HEADER) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == TYPE_HEADER) R.layout.left_menu_header else R.layout.left_menu_item
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return object : RecyclerView.ViewHolder(view) {}.also { holder ->
            // The header opens nothing.
            if (viewType == TYPE_ITEM) view.setOnClickListener {
                // The position is read at tap time rather than captured at creation, because a
                // recycled holder moves between rows; NO_POSITION shows up while a row is leaving
                // or its position is still pending.
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) listener?.invoke(items[position].type)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view: View = holder.itemView
        when (view) {
            is LeftMenuHeaderView -> view.update()
            is LeftMenuItemView -> {
                view.populate(items[position])
                view.isActivated = position == checkedPosition
            }
        }
    }
}
