/*
 * Reconciles saved cart items with the current menu and changes both lists in place. Categories
 * are flattened into foods, every food's parameter count is reset, and each cart item is checked
 * against the food whose parameter shares its parameterId. An item that picked a modifier the food
 * no longer offers is removed from the caller's list. A surviving item copies its chosen parameter
 * position onto the food, and also its count when the food has no modifiers.
 */
package com.norneno.domain.managers.menu

import com.norneno.data.dto.CartItem
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Food

internal class MapperCartItemInFood {

    fun savingCategories(categories: List<CategoryFood>,
                         cartItems: MutableList<CartItem>,
                         removeNotExistsFoodInBasket: Boolean = false) {
        // An empty menu leaves the cart list exactly as it was, with nothing pruned and no counts
        // reset.
        with(MapperCategoryFoodInFood.map(categories)) {
            if (isNotEmpty()) {
                if (removeNotExistsFoodInBasket) {
                    removeNotExistsFoodInBasket(this, cartItems)
                } else {
                    savingFoods(this, cartItems)
                }
            }
        }
    }

    /**
     * Drops each cart item whose parameterId matches no parameter of any food, then runs the
     * modifier check; a food with null parameters matches nothing.
     */
    fun removeNotExistsFoodInBasket(foods: MutableList<Food>, basketItems: MutableList<CartItem>) {
        val iterator = basketItems.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            var isExist = false
            for (food in foods) {
                val parameters = food.parameters
                if (parameters != null && parameters.any { it.parameterId == item.parameterId }) {
                    isExist = true
                    break
                }
            }
            if (!isExist) {
                iterator.remove()
            }
        }
        savingFoods(foods, basketItems)
    }

    fun savingFoods(foods: MutableList<Food>, cartItems: MutableList<CartItem>) {
        // Counts are reset first so that a food no cart item matches shows none; the inner loop
        // stops at the first food that rejects the item.
        clear(foods)
        val iterator = cartItems.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            var isSave = true
            for (food in foods) {
                isSave = saveParametersDeleteIfNotValid(food, item)
                if (!isSave) break
            }
            if (!isSave) iterator.remove()
        }
    }

    // Returns false when the cart item uses a modifier that the food's chosen parameter no longer offers.
    private fun saveParametersDeleteIfNotValid(food: Food, cartItem: CartItem): Boolean {
        // A food with null parameters holds no cart item.
        for (parameter in food.parameters.orEmpty()) {
            if (parameter.parameterId == cartItem.parameterId) {
                // The position is found by equality with the cart item's own chosen parameter;
                // with no equal parameter, indexOf gives -1.
                food.chosenParameterPosition = food.parameters!!.indexOf(cartItem.chosenParameter)

                val fsModifiers = food.chosenParameter.categoryModifiers
                                          ?.mapNotNull { it.modifiers }?.flatten() ?: listOf()

                val cartItemModifiers = cartItem.chosenParameter.categoryModifiers
                                                ?.mapNotNull { it.modifiers }?.flatten() ?: listOf()

                for (modifier in cartItemModifiers) {
                    // Modifiers with count zero were not picked, so their absence from the food
                    // does not invalidate the item.
                    if (modifier.count == 0) continue
                    if (fsModifiers.none { it.id == modifier.id }) return false
                }

                // Only modifier-free foods take the cart count; if several cart items match one
                // food, the last one processed overwrites the earlier count.
                if (fsModifiers.isEmpty()) {
                    food.parameterCount = cartItem.count
                }
            }
        }
        return true
    }

    private fun clear(foods: List<Food>) = foods.forEach { it.clearParameterCount() }
}
