/*
 * Keeps the cart as a list of CartItem entries that is exposed read-only but changed in place
 * through casts to MutableList. Foods without modifiers keep one entry per parameterId whose count
 * each call overwrites. Foods with modifiers merge into an entry with the same parameter and
 * matching modifier counts, and their counts add up to a cap of 99.
 */
package com.norneno.domain

import com.norneno.data.dto.CartItem
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Modifier

import java.io.Serializable

class Basket : Serializable {

    //region ----- Data -----

    val items: List<CartItem> = mutableListOf()

    //endregion

    //region ----- Actions -----

    fun addFoodItem(food: Food?) {
        if (food == null) {
            return
        }
        if (food.isHaveModifier) {
            addFoodItemWithModifiers(food)
            return
        }

        // The match is by chosen parameterId alone, so at most one entry is expected per parameter
        // for foods without modifiers.
        val findFood = items.filter { it.parameterId == food.chosenParameter.parameterId }.firstOrNull()
        val count = food.parameterCount
        // A count of zero removes the matching entry, or adds none. Any other count replaces the
        // stored count rather than adding to it.
        if (findFood == null) {
            if (count != 0) (items as MutableList) += CartItem(food)
        } else if (count == 0) {
            (items as MutableList) -= findFood
        } else {
            findFood.count = count
        }
    }

    private fun addFoodItemWithModifiers(food: Food) {
        // A zero count does nothing here, whereas in addFoodItem a zero count removes the matching
        // entry.
        if (food.parameterCount == 0) {
            return
        }

        val findItem = findExistFood(food)
        if (findItem != null) {
            val oldCount = findItem.count
            val newCount = food.parameterCount
            // The sum is capped at 99: an old count of 60 plus a new 50 gives 99, and 3 plus 4
            // gives 7.
            findItem.count = if (newCount + oldCount <= 99) oldCount + newCount else 99
        } else {
            (items as MutableList) += CartItem(food)
        }

        food.clearParameterCount()
    }

    private fun findExistFood(food: Food): CartItem? {
        var equals = false
        // The flag is reset to true for each item, so the result is the first entry with the same
        // parameterId where no modifier id found in both lists has differing counts. A modifier
        // present on only one side does not affect the match.
        return items.filter { item ->
            equals = true
            val param1 = item.chosenParameter
            val param2 = food.chosenParameter
            if (param1.parameterId == param2.parameterId) {
                // Flatten the modifiers of all modifier categories
                val modifiers1 = param1.categoryModifiers?.flatMap { it.modifiers ?: emptyList<Modifier>() }
                val modifiers2 = param2.categoryModifiers?.flatMap { it.modifiers ?: emptyList<Modifier>() }
                modifiers1?.forEach { modifier ->
                    modifiers2?.forEach { mod2 ->
                        if (modifier.id == mod2.id && modifier.count != mod2.count) {
                            equals = false
                        }
                    }
                }
            } else {
                equals = false
            }
            equals
        }.firstOrNull()
    }

    fun addItem(item: CartItem) {
        (items as MutableList).add(item)
    }

    fun removeItem(item: CartItem) {
        (items as MutableList).remove(item)
    }

    fun getCount(): Int {
        // This totals the item counts, not the entries: entries with counts 2 and 3 give 5.
        return items.sumBy { it.count }
    }

    fun clear() {
        (items as MutableList).clear()
    }

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    //endregion
}
