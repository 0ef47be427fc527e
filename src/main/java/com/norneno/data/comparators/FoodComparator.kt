/*
 * Sorts foods by index alone, and equal indexes compare as 0, so they tie.
 */
package com.norneno.data.comparators

import com.norneno.data.dto.foods.Food

/**
 * Ascending index, as the menu gives it.
 */
class FoodComparator : Comparator<Food> {
    override fun compare(first: Food, second: Food): Int = first.index.compareTo(second.index)
}
