/*
 * Caches the menu answer and the menu built from it, in three steps. updateFoodItems stores an
 * answer and attaches modifier groups and labels to its foods. buildMenu turns the stored answer
 * into categories. syncBasket copies the basket's counts onto those foods. Since updateFoodItems
 * clears menu, buildMenu has to run on each new answer before syncBasket does anything.
 */
package com.norneno.domain.cache

import com.norneno.data.dto.foods.MenuFood
import com.norneno.data.ws.response.FoodItemsResponse
import com.norneno.domain.Basket
import com.norneno.domain.managers.menu.MapperCartItemInFood
import com.norneno.domain.managers.menu.MapperModifiersInFood
import com.norneno.domain.managers.menu.ReformatFoodsInCategoriesManager

/**
 * Holds the last food items answer, so the screens need not load it again, and the menu built
 * from it.
 */
class FoodItemsCache {

    var foodItems: FoodItemsResponse? = null
        private set

    /**
     * The categories with their foods, from the last buildMenu.
     */
    var menu: MenuFood? = null
        private set

    /**
     * Told of each new answer, such as by the menu on screen.
     */
    var updateListener: (() -> Unit)? = null

    fun updateFoodItems(response: FoodItemsResponse) {
        foodItems = response
        // Cleared, so syncBasket stays idle until buildMenu runs on this answer.
        menu = null
        // Modifier groups and labels are attached once per answer; its foods keep them.
        MapperModifiersInFood().map(response.foods, response.categoryModifiers)
        // Labels keyed by id: a food with ids [3, 9] and only label 3 in the answer gets one
        // label. A food with no ids gets an empty list.
        val labels = response.labels.associateBy { it.id }
        response.foods.forEach { food -> food.labels = food.labelsId?.mapNotNull { labels[it] } ?: emptyList() }
        // Called after the foods are prepared, so the listener sees modifiers and labels in place.
        updateListener?.invoke()
    }

    /**
     * Sorts the foods into their categories and the recommended, popular and favourite ones, and
     * syncs the counts with the basket, dropping basket items that are no longer on the menu.
     */
    fun buildMenu(favorites: List<Int>?, basket: Basket): MenuFood? {
        // Null when no answer has been stored yet.
        val response = foodItems ?: return null
        // toMutableList hands the manager a new list, so changes to it leave the answer's list
        // alone.
        return ReformatFoodsInCategoriesManager().run(response.foods, response.categories.toMutableList(), favorites).also {
            menu = it
            // true also drops basket items whose food is missing from the new menu.
            syncBasket(basket, true)
        }
    }

    /**
     * Gives every food of the menu the counts of its parameters in the basket.
     */
    fun syncBasket(basket: Basket, removeNotExistsFoodInBasket: Boolean = false) {
        // Does nothing before buildMenu, or after a new answer has cleared the menu.
        val categories = menu?.categories ?: return
        // The cast passes the basket's own list, not a copy, so changes made to it show in the
        // basket.
        MapperCartItemInFood().savingCategories(categories, basket.items as MutableList, removeNotExistsFoodInBasket)
    }
}
