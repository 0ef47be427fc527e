/*
 * Shows each cart item as a row with its picture, name, chosen size, modifiers, price and a
 * counter. The adapter never changes a count itself. It reports the wanted count through
 * countListener and leaves the change and the list update to its owner. It keeps the list it was
 * given, so the owner changes that list and then notifies the adapter. Each row's price comes from
 * SumManager.
 */
package com.norneno.presentation.feature.basket.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.CartItem
import com.norneno.domain.managers.SumManager
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.setVisible
import com.norneno.presentation.base.view.CostTextView
import com.norneno.presentation.base.view.CounterView
import com.norneno.presentation.base.view.WebImageView

/**
 * The basket's rows; plus and minus ask countListener for the item's new count.
 */
class BasketAdapter(
        private val items: List<CartItem>,
        private val sumManager: SumManager,
        private val countListener: (item: CartItem, count: Int) -> Unit
) : RecyclerView.Adapter<BasketAdapter.Holder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_basket, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(items[position])

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: WebImageView by bind(R.id.basket_item_image)
        private val nameView: TextView by bind(R.id.basket_item_name)
        private val parameterView: TextView by bind(R.id.basket_item_parameter)
        private val modifiersView: TextView by bind(R.id.basket_item_modifiers)
        private val priceView: CostTextView by bind(R.id.basket_item_price)
        private val countView: TextView by bind(R.id.basket_item_count)
        private val counterView: CounterView by bind(R.id.basket_item_counter)

        // Runs on every bind, recycled holders included, so every view and its visibility is set
        // each time. This keeps an earlier item's text from showing.
        fun bind(item: CartItem) {
            imageView.setImageUrl(item.image?.portrait)
            nameView.text = item.name
            parameterView.text = item.chosenParameter.getFullDescription()
            // Hidden when the chosen parameter has no description, so an item without sizes shows
            // no empty line.
            parameterView.setVisible(parameterView.text.isNotEmpty())
            // The chosen modifiers of one dish, e.g. "Extra cheese x2, Olives".
            modifiersView.text = item.chosenParameter.categoryModifiers.orEmpty()
                    .flatMap { it.modifiers.orEmpty() }
                    .filter { it.count > 0 }
                    .joinToString { if (it.count > 1) "${it.name} x${it.count}" else it.name }
            // Modifiers with a count of 0 were filtered out, so an item with none chosen hides
            // this line.
            modifiersView.setVisible(modifiersView.text.isNotEmpty())
            priceView.setCost(sumManager.getPrice(item))
            // The plain count text stays hidden. In the basket the counter shows the count and
            // takes changes.
            countView.gone()
            counterView.count = item.count
            // A new listener is set on each bind and captures this row's item, so a recycled
            // counter reports for the item it now shows.
            counterView.listener = object : CounterView.Listener {
                // The count is not changed here. Plus on a count of 2 asks the owner for 3, and
                // the owner applies it and rebinds.
                override fun onPlusClicked() = countListener(item, item.count + 1)

                // This can ask for 0, for example from a count of 1. What 0 means is left to the
                // owner.
                override fun onMinusClicked() = countListener(item, item.count - 1)
            }
        }
    }
}
