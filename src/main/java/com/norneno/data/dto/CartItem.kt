/*
 * Turns a menu Food into a basket entry at the moment it is added. It takes the id, name, image,
 * cart settings, chosen parameter and count as they are then. After that, the entry depends on the
 * Food only through the values it copied.
 */
package com.norneno.data.dto

import com.norneno.data.dto.foods.CartSettings
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.FoodParameter

/**
 * A basket entry: a snapshot of the food's chosen parameter, with its own copies of the modifier
 * counts, so later changes on the menu leave it as it was added.
 */
class CartItem(food: Food) {

    val foodId: Int = food.id

    val name: String = food.name

    val image: Image? = food.image

    // Without cart settings from the server, the food counts for every sum.
    val cartSettings: CartSettings = food.cartSettings ?: CartSettings(true, true, true)

    // clone() shares the categories; assigning them again makes the setter copy them.
    val chosenParameter: FoodParameter = food.chosenParameter.clone().apply { categoryModifiers = food.chosenParameter.categoryModifiers }

    /**
     * Read from the copy, so it stays the parameter the food had chosen when the entry was made.
     */
    val parameterId: Int = chosenParameter.parameterId

    /**
     * Starts at the food's parameter count and, as the only var, is the one field that can change
     * afterwards.
     */
    var count: Int = food.parameterCount
}
