/*
 * Shows a fixed list of sales in a RecyclerView, one row per sale; binding casts the row's root
 * view to SalesItemView and fills it with the sale at that position.
 */
package com.norneno.presentation.feature.sale.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.Sale
import com.norneno.presentation.feature.sale.view.SalesItemView

class SalesAdapter(private val sales: List<Sale>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = sales.size

    /**
     * The holder adds nothing to the inflated row; attachToRoot is false because the RecyclerView
     * adds the row itself, and the layout's root must be a SalesItemView or the cast when binding
     * fails.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_sale, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as SalesItemView).populate(sales[position])
    }
}
