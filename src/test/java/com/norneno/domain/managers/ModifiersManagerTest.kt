/*
 * Checks ModifiersManager's rules for modifier groups. addModifier returns null when it accepts a
 * choice and an error text when it refuses one. checkModifiers returns the text of an unmet
 * minimum, or null when every group is satisfied. A Food sent through a Parcel keeps its parameter
 * and modifier counts. The soup helper builds a soup whose first group, Toppings, takes its mode
 * and limits from the arguments.
 */
package com.norneno.domain.managers

import android.os.Parcel
import com.norneno.data.dto.ActivityField
import com.norneno.data.dto.foods.Food
import com.norneno.soup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ModifiersManagerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val manager = ModifiersManager(ActivityField.FOOD_AND_DRINK)

    @Test
    fun addingPastTheMaximumIsRefused() {
        val group = soup("all_unlimited", maximum = 2).chosenParameter.categoryModifiers!![0]
        val (cheese, bacon) = group.modifiers!!
        assertNull(manager.addModifier(context, group, cheese, null))
        assertNull(manager.addModifier(context, group, bacon, null))
        // Cheese again is still a third choice. It is refused and the group's count stays at 2, so
        // the maximum counts repeats as well as distinct modifiers.
        assertEquals("Toppings: choose at most 2 options", manager.addModifier(context, group, cheese, null))
        assertEquals(2, manager.getModifiersCount(group))
        // One of one: a new choice replaces the old one.
        val oneOf = soup("one_one").chosenParameter.categoryModifiers!![0]
        manager.addModifier(context, oneOf, oneOf.modifiers!![0], null)
        manager.addModifier(context, oneOf, oneOf.modifiers!![1], null)
        // Counts of 0 and 1 show that the first choice was cleared when the second was added.
        assertEquals(listOf(0, 1), oneOf.modifiers!!.map { it.count })
    }

    @Test
    fun theModifiersScreenGetsTheFoodsCountsThroughAParcel() {
        val soup = soup("all_unlimited").apply { chosenParameter.incCount(); chosenParameter.categoryModifiers!![0].modifiers!![0].incCount() }
        // setDataPosition(0) rewinds the parcel so the read starts at the object just written.
        val parcel = Parcel.obtain().apply { writeParcelable(soup, 0); setDataPosition(0) }
        val copy = parcel.readParcelable<Food>(Food::class.java.classLoader)!!.chosenParameter
        // Both the parameter count and the cheese count arrive as 1.
        assertEquals(listOf(1, 1), listOf(copy.count, copy.categoryModifiers!![0].modifiers!![0].count))
    }

    @Test
    fun requiredGroupsNeedTheirMinimum() {
        val groups = soup("all_unlimited", minimum = 2, maximum = 3).chosenParameter.categoryModifiers!!
        // With nothing chosen, the required group reports its minimum of 2.
        assertEquals("Toppings: choose at least 2 options", manager.checkModifiers(context, groups))
        // Choosing every topping once brings the group between its minimum of 2 and its maximum of
        // 3.
        groups[0].modifiers!!.forEach { it.incCount() }
        assertNull(manager.checkModifiers(context, groups))
        // A group that is not required passes with nothing chosen.
        assertNull(manager.checkModifiers(context, soup("all_unlimited", required = false).chosenParameter.categoryModifiers!!))
    }
}
