/*
 * Flattens a tree of categories into rows. Each category becomes a Parent row at its depth. Only
 * when its unique parameter is in the expanded set do its foods follow as Child rows, and then its
 * subcategories, recursively. New data, a collapse or a tap on a category each rebuild all rows
 * and redraw the list. The attached RecyclerView is kept so that an opened category can be
 * scrolled to, and favourites are read from the repository at bind time.
 */
package com.norneno.presentation.feature.menu.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Food
import com.norneno.domain.repository.favorite.IFavoriteRepository
import com.norneno.presentation.base.view.expandablerecycler.type.MarginType
import com.norneno.presentation.base.view.expandablerecycler.type.PositionType
import com.norneno.presentation.feature.menu.view.CategoryItemView
import com.norneno.presentation.feature.menu.view.FoodItemView

/**
 * Categories that expand to their foods, then to their subcategories, which expand the same way.
 */
class MenuAdapter(private val listener: FoodItemView.Listener,
                  private val favoriteRepository: IFavoriteRepository) : RecyclerView.Adapter<MenuAdapter.Holder>() {

    /**
     * A flattened row: Parent carries the nesting depth used for indenting, Child the food's place
     * among its category's foods.
     */
    private sealed class Row {
        class Parent(val category: CategoryFood, val level: Int) : Row()
        class Child(val food: Food, val positionType: PositionType) : Row()
    }

    private var categories: List<CategoryFood> = emptyList()
    private val rows = mutableListOf<Row>()
    // Unique parameters of the expanded categories; they stay expanded across updates.
    private val expanded = mutableSetOf<Int>()
    private var recyclerView: RecyclerView? = null

    //region Data

    fun updateList(items: MutableList<CategoryFood>) {
        // The list is kept by reference and rebuilt against the current expanded set.
        categories = items
        refresh()
    }

    fun collapseViews() {
        expanded.clear()
        refresh()
    }

    private fun refresh() {
        rows.clear()
        categories.forEach { addRows(it, 0) }
        notifyDataSetChanged()
    }

    private fun addRows(category: CategoryFood, level: Int) {
        rows += Row.Parent(category, level)
        if (category.getUniqueParameter() !in expanded) return
        val foods = category.getChildList().orEmpty()
        // Each food's position type comes from its index within its own category and that
        // category's food count.
        foods.forEachIndexed { index, food -> rows += Row.Child(food, PositionType.of(index, foods.size)) }
        // Subcategories come after the foods, one level deeper; because of the early return above,
        // a collapsed category hides its whole subtree.
        category.getParentList()?.forEach { addRows(it, level + 1) }
    }

    private fun toggle(category: CategoryFood) {
        val id = category.getUniqueParameter()
        // Set.add returns false when the id was already present, which means the category was open
        // and now closes.
        val expand = expanded.add(id)
        if (!expand) expanded.remove(id)
        refresh()
        // An opened category comes to the top, its foods below it.
        if (expand) recyclerView?.smoothScrollToPosition(rows.indexOfFirst { it is Row.Parent && it.category === category })
    }

    //endregion

    //region Adapter

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Kept only while attached, for the scroll in toggle.
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = if (rows[position] is Row.Parent) TYPE_CATEGORY else TYPE_FOOD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = if (viewType == TYPE_CATEGORY) R.layout.list_item_category else R.layout.list_item_food
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Rows are bound by kind. A category gets its depth, its open state and a callback that
        // toggles it. A food gets its position and margin types, whether it is the very last row
        // of the whole list, and its favourite state.
        val row = rows[position]
        when (row) {
            is Row.Parent -> (holder.itemView as CategoryItemView).populate(row.category, row.level,
                    row.category.getUniqueParameter() in expanded) { toggle(row.category) }
            is Row.Child -> {
                // Between its first and last food a category keeps half a gap on each side.
                val marginType = if (row.positionType == PositionType.MIDDLE) MarginType.NORMAL else MarginType.LARGE
                (holder.itemView as FoodItemView).populate(row.food, listener, row.positionType, marginType,
                        position == rows.size - 1, favoriteRepository.isFavorite(row.food.id))
            }
        }
    }

    //endregion

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val TYPE_CATEGORY = 0
        /**
         * Public so that SearchMenuAdapter reports the same view type for its food rows.
         */
        const val TYPE_FOOD = 1
    }
}
