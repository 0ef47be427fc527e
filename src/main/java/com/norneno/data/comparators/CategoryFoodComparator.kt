/*
 * Sorts categories by index alone. For indexes -2 and 5, compareTo is negative, so -2 sorts first.
 */
package com.norneno.data.comparators

import com.norneno.data.dto.foods.CategoryFood

/**
 * Ascending index, so the custom categories (negative indexes) come first.
 */
class CategoryFoodComparator : Comparator<CategoryFood> {
    override fun compare(first: CategoryFood, second: CategoryFood): Int = first.index.compareTo(second.index)
}
