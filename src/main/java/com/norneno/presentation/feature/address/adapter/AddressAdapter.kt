/*
 * Adapter for the address list. The owner replaces the items wholesale, and every bound row
 * reports taps on itself and on its delete button with the row's Address.
 */
package com.norneno.presentation.feature.address.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.address.AddressType
import com.norneno.extension.bind

/**
 * The saved addresses: a row tap and its delete button hand the address to the owner.
 */
class AddressAdapter(private val onClick: (Address) -> Unit, private val onDelete: (Address) -> Unit)
    : RecyclerView.Adapter<AddressAdapter.AddressHolder>() {

    var items: List<Address> = emptyList()
        set(value) {
            field = value
            // Any assignment redraws every row; nothing is diffed.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressHolder =
            AddressHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_address, parent, false))

    override fun onBindViewHolder(holder: AddressHolder, position: Int) {
        val item = items[position]
        // A missing type is treated as HOME, for both the icon and the fallback name.
        val type = item.type ?: AddressType.HOME
        holder.icon.setImageResource(type.iconRes)
        // An unnamed address shows its type's description. In the address line below, street Main,
        // house 5 and district North give "Main 5, North". With no street or house, the empty part
        // is dropped, leaving "North".
        holder.name.text = item.name ?: holder.itemView.context.getString(type.getDescriptionInt())
        // The street and house, then the district.
        holder.text.text = listOf(listOfNotNull(item.street, item.home).joinToString(" "), item.districtName)
                .filterNot { it.isNullOrBlank() }
                .joinToString(", ")
        // Listeners are set on every bind with the current item, so a recycled holder never
        // reports the row it showed before.
        holder.itemView.setOnClickListener { onClick(item) }
        holder.delete.setOnClickListener { onDelete(item) }
    }

    class AddressHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView by bind(R.id.address_item_icon)
        val name: TextView by bind(R.id.address_item_name)
        val text: TextView by bind(R.id.address_item_text)
        val delete: View by bind(R.id.address_item_delete)
    }
}
