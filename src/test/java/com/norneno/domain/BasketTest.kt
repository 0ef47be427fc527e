/*
 * Checks how Basket stores foods. A food without modifiers keeps one entry per chosen parameter,
 * and each add replaces that entry's count. A food with modifiers is copied in, and it merges only
 * with an entry that has an equal choice. FoodItemsCache.buildMenu copies the basket's counts back
 * onto the menu. JUnit builds a new instance for each test, so each test starts with an empty
 * Basket.
 */
package com.norneno.domain

import com.norneno.PIZZA
import com.norneno.data.dto.foods.Food
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.fromJson
import com.norneno.soup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BasketTest {

    private val basket = Basket()

    @Test
    fun foodWithoutModifiersKeepsOneEntryPerParameter() {
        val pizza = fromJson<Food>(PIZZA)
        pizza.parameterCount = 2
        basket.addFoodItem(pizza)
        pizza.chosenParameterPosition = 1
        pizza.parameterCount = 1
        basket.addFoodItem(pizza)
        // The first add stored parameter 11 with count 2. Moving to position 1 added a separate
        // entry, parameter 12, with count 1.
        assertEquals(listOf(11 to 2, 12 to 1), basket.items.map { it.parameterId to it.count })
        // A new count replaces the stored one, and 0 removes the entry.
        pizza.chosenParameterPosition = 0
        pizza.parameterCount = 3
        basket.addFoodItem(pizza)
        // Adding the same count of 3 twice leaves 3, not 6.
        basket.addFoodItem(pizza)
        pizza.chosenParameterPosition = 1
        pizza.parameterCount = 0
        // A count of 0 for parameter 12 drops that entry, which leaves only 11 with count 3.
        basket.addFoodItem(pizza)
        assertEquals(listOf(11 to 3), basket.items.map { it.parameterId to it.count })
        basket.removeItem(basket.items[0])
        assertTrue(basket.isEmpty())
    }

    @Test
    fun theMenuTakesTheBasketsCountsPastAFoodWithoutParameters() {
        val cache = FoodItemsCache()
        cache.updateFoodItems(fromJson("""{"data":{"categories":[{"id":1,"name":"Pizza"}],"items":[{"id":3,"name":"Gift","category_id":1},$PIZZA]}}"""))
        basket.addFoodItem(fromJson<Food>(PIZZA).apply { parameterCount = 2 })
        cache.buildMenu(null, basket)
        // The parameterless Gift comes first in the items array and the pizza sits at index 1. The
        // basket's count of 2 must still reach the pizza past the Gift.
        assertEquals(2, cache.foodItems!!.foods[1].parameterCount)
    }

    @Test
    fun foodWithModifiersMergesEqualChoicesAndKeepsOthersApart() {
        val soup = soup("all_unlimited")
        val cheese = soup.chosenParameter.categoryModifiers!![0].modifiers!![0]
        cheese.incCount()
        soup.parameterCount = 2
        basket.addFoodItem(soup)
        // The basket keeps its own copy: the menu's counts are cleared after adding.
        assertEquals(0, soup.parameterCount)
        soup.parameterCount = 98
        // The same soup with the same cheese choice goes into the one existing entry. The test
        // expects that entry to hold 99 after adding 2 and then 98.
        basket.addFoodItem(soup)
        assertEquals(listOf(99), basket.items.map { it.count })
        // The cheese count on the menu's soup survived the earlier add, so this makes it 2, a
        // choice unlike the stored one.
        cheese.incCount()
        soup.parameterCount = 1
        basket.addFoodItem(soup)
        // A different modifier choice gives a separate entry rather than a merge.
        assertEquals(listOf(99, 1), basket.items.map { it.count })
        // Each stored entry keeps its own cheese count, 1 and 2, even though the same menu
        // modifier was changed in between.
        assertEquals(listOf(1, 2), basket.items.map { item -> item.chosenParameter.categoryModifiers!![0].modifiers!![0].count })
        // The total count sums all entries: 99 + 1 = 100.
        assertEquals(100, basket.getCount())
    }
}
