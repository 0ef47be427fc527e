/*
 * Flattens a category list into one food list: each category's own foods come first, then the
 * foods of its subcategories, one level deep, and a null list gives an empty result.
 */
package com.norneno.domain.managers.menu

import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Food

internal object MapperCategoryFoodInFood {

    fun map(items: List<CategoryFood>?): MutableList<Food> {
        val result = mutableListOf<Food>()

        if (items != null) {
            for (category in items) {
                val categoryFoods = mutableListOf<Food>()
                with (category) {
                    // Categories flagged customCategory contribute no foods, even when they hold
                    // some.
                    if (!customCategory) {
                        foods?.forEach { categoryFoods.add(it) }
                        subCategories?.forEach { subCategory ->
                            subCategory.foods?.forEach {
                                categoryFoods.add(it)
                            }
                        }
                    }
                }
                result.addAll(categoryFoods)
            }
        }

        return result
    }
}
