/*
 * Each row shows a model's icon and name and reports its modelId, which may be null, to onClick
 * when tapped.
 */
package com.norneno.presentation.feature.locations.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.locations.LocationModel
import com.norneno.extension.bind

/**
 * Shows the very list it is given, so the owner filters it in place and notifies.
 */
class LocationModelAdapter(private val items: List<LocationModel>, private val onClick: (String?) -> Unit)
    : RecyclerView.Adapter<LocationModelAdapter.LocationHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationHolder =
            LocationHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_location, parent, false))

    override fun onBindViewHolder(holder: LocationHolder, position: Int) {
        // Positions index the shared list directly, so it must not change size without a matching
        // notify call.
        val item = items[position]
        holder.icon.setImageResource(item.iconResId)
        holder.name.text = item.name
        // A new listener per bind captures this row's item, so a recycled holder reports the item
        // it now shows.
        holder.itemView.setOnClickListener { onClick(item.modelId) }
    }

    class LocationHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView by bind(R.id.location_item_icon)
        val name: TextView by bind(R.id.location_item_name)
    }
}
