/*
 * Flattens the modifier groups into one RecyclerView list of group headers and modifier rows. Each
 * row's layout is chosen by its group's select type, and that layout id is also used as the view
 * type. Taps go straight from each row to the listener passed in; the adapter only supplies the
 * callback that redraws the rows and then tells the screen.
 */
package com.norneno.presentation.feature.modifiers.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Modifier
import com.norneno.data.dto.foods.SelectType
import com.norneno.presentation.feature.modifiers.view.AbsModifierView

/**
 * Each modifier group's name, then a row per modifier: a counter for the unlimited types, a check
 * box for ALL_ONE and a radio button for ONE_ONE. Any choice shows every row again and calls
 * onChanged.
 */
class ModifiersAdapter(
        categories: List<CategoryModifiers>,
        private val listener: AbsModifierView.Listener,
        private val onChanged: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // A group's name is the group itself; a modifier row is the group with the modifier.
    private val items: List<Any> = categories.flatMap { group -> listOf(group) + group.modifiers.orEmpty().map { group to it } }

    /**
     * Redraws every row rather than only the tapped one, so every row of a group shows the counts
     * as they now stand. It then lets the owner reprice.
     */
    private val notifyListener: () -> Unit = {
        notifyDataSetChanged()
        onChanged()
    }

    /**
     * Headers are counted too. Group A with modifiers x and y and group B with none give items of
     * [A, A to x, A to y, B], so the count is 4. The list is built once, from the categories
     * passed in.
     */
    override fun getItemCount() = items.size

    @Suppress("UNCHECKED_CAST")
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // A modifier row's view type comes from its group's selectType, not from the modifier
        // itself.
        return if (item is CategoryModifiers) R.layout.list_item_modifier_group else when ((item as Pair<CategoryModifiers, Modifier>).first.selectType) {
            SelectType.ALL_ONE -> R.layout.list_item_modifier_check
            SelectType.ONE_ONE -> R.layout.list_item_modifier_radio
            else -> R.layout.list_item_modifier
        }
    }

    /**
     * The holder is anonymous and keeps no views, and binding works on itemView. So a header
     * layout's root must be a TextView, and a row layout's root must be an AbsModifierView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view: View = holder.itemView
        if (item is CategoryModifiers) {
            (view as TextView).text = item.name
        } else {
            val (group, modifier) = item as Pair<CategoryModifiers, Modifier>
            (view as AbsModifierView).populate(group, modifier, listener, notifyListener)
        }
    }
}
