/*
 * Binds each found food as a food row, taking its position type from its index in the whole list
 * and its margin from that. The list is shared with the caller, so a change made there shows only
 * after the caller notifies this adapter.
 */
package com.norneno.presentation.feature.menu.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.foods.Food
import com.norneno.domain.repository.favorite.IFavoriteRepository
import com.norneno.presentation.base.view.expandablerecycler.type.MarginType
import com.norneno.presentation.base.view.expandablerecycler.type.PositionType
import com.norneno.presentation.feature.menu.view.FoodItemView

/**
 * The foods found by a search, one after another. The list is the caller's and is filtered in
 * place. The menu swaps it with MenuAdapter, keeping the recycled rows, so both share the food
 * rows' holder and view type.
 */
class SearchMenuAdapter(private val listener: FoodItemView.Listener,
                        private val items: MutableList<Food>,
                        private val favoriteRepository: IFavoriteRepository) : RecyclerView.Adapter<MenuAdapter.Holder>() {

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = MenuAdapter.TYPE_FOOD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuAdapter.Holder =
            MenuAdapter.Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_food, parent, false))

    override fun onBindViewHolder(holder: MenuAdapter.Holder, position: Int) {
        // Each bind asks the repository whether the food is a favourite, so a change shows on the
        // next redraw.
        val food = items[position]
        val positionType = PositionType.of(position, items.size)
        // Unlike MenuAdapter, the rows that are not in the middle get MarginType.NONE instead of
        // LARGE.
        val marginType = if (positionType == PositionType.MIDDLE) MarginType.NORMAL else MarginType.NONE
        (holder.itemView as FoodItemView).populate(food, listener, positionType, marginType, position == items.size - 1,
                favoriteRepository.isFavorite(food.id))
    }
}
