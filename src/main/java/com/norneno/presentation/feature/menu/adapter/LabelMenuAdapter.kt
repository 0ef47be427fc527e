/*
 * Shows a list of labels and remembers at most one selected label. Each bind marks a row selected
 * when its label equals the remembered one. Only when a listener was given does the bind hand the
 * view a callback, which stores the chosen label, redraws all rows and then reports it.
 */
package com.norneno.presentation.feature.menu.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.foods.Label
import com.norneno.presentation.feature.menu.view.LabelItemView

/**
 * A row of labels. With a listener a tap selects a label, or unselects it (null), and reports it;
 * without one the labels only show.
 */
class LabelMenuAdapter(private val listener: ((Label?) -> Unit)? = null) : RecyclerView.Adapter<LabelMenuAdapter.Holder>() {

    var items: List<Label> = emptyList()
        private set

    private var selected: Label? = null

    fun updateLabels(labels: List<Label>?) {
        // A null list shows no labels; the remembered selection stays even when the new list lacks
        // it.
        items = labels.orEmpty()
        notifyDataSetChanged()
    }

    fun unselectLabel() {
        // The early return means clearing an already empty selection costs no full redraw.
        if (selected == null) return
        selected = null
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_label, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val label = items[position]
        (holder.itemView as LabelItemView).apply {
            populate(label)
            // Selecting the row selects its text, which LabelItemView reads on a tap.
            isSelected = label == selected
            labelListener = listener?.let { onLabel ->
                { chosen: Label? ->
                    selected = chosen
                    notifyDataSetChanged()
                    onLabel(chosen)
                }
            }
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
