/*
 * Binds one CartOrderItem into a basket row. The constructor looks up every view once and hides
 * the parameter and counter controls. populate then sets the image, name, modifiers, price and
 * count. It may be called again for another item, because each call sets every visibility and text
 * it uses.
 */
package com.norneno.presentation.feature.history.view

import android.view.View
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.history.CartOrderItem
import com.norneno.extension.gone
import com.norneno.extension.setVisible
import com.norneno.presentation.base.view.CostTextView
import com.norneno.presentation.base.view.WebImageView

/**
 * An ordered item in a basket row, read only: the name holds the size, and there is no counter.
 */
class HistoryDetailsFoodView(itemView: View) {

    /**
     * The !! makes construction fail at once if the layout lacks one of these ids.
     */
    private val imageView = itemView.findViewById<WebImageView>(R.id.basket_item_image)!!
    private val nameView = itemView.findViewById<TextView>(R.id.basket_item_name)!!
    private val modifiersView = itemView.findViewById<TextView>(R.id.basket_item_modifiers)!!
    private val priceView = itemView.findViewById<CostTextView>(R.id.basket_item_price)!!
    private val countView = itemView.findViewById<TextView>(R.id.basket_item_count)!!

    init {
        itemView.findViewById<View>(R.id.basket_item_parameter)!!.gone()
        itemView.findViewById<View>(R.id.basket_item_counter)!!.gone()
    }

    fun populate(item: CartOrderItem) {
        // The picture is known only while the food is on the menu.
        imageView.setVisible(item.imageUrl != null)
        item.imageUrl?.let { imageView.setImageUrl(it) }
        nameView.text = item.name
        // A count above 1 adds a prefix, e.g. "2 × Cheese". A null list gives an empty string,
        // which hides the view.
        val modifiers = item.modifiers.orEmpty().joinToString(", ") { if (it.count > 1) "${it.count} × ${it.name}" else it.name }
        modifiersView.text = modifiers
        modifiersView.setVisible(modifiers.isNotEmpty())
        priceView.setCost(item.cost)
        countView.text = countView.context.getString(R.string.history_item_count, item.count)
    }
}
