/*
 * Attaches modifier groups to foods. The groups are indexed by id in a SparseArray, then each food
 * receives the groups named by its modifiersGroupsId. A null group list leaves every food
 * unchanged.
 */
package com.norneno.domain.managers.menu

import android.util.SparseArray
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Food

internal class MapperModifiersInFood {

    fun map(foods: List<Food>, categoryModifiers: List<CategoryModifiers>?) {
        if (categoryModifiers != null) {
            val groupModifier = getGroupModifier(categoryModifiers)

            foods.forEach { food ->
                food.modifiersGroupsId?.let { groupsId ->
                    food.setModifiers(groupsId
                            .filter { groupModifier[it] != null }
                            .map { groupModifier[it] }
                            .toList())
                }
            }
        }
    }

    private fun getGroupModifier(categoryModifiers: List<CategoryModifiers>): SparseArray<CategoryModifiers> {
        return SparseArray<CategoryModifiers>().also { groupModifier ->
            for (cm in categoryModifiers) {
                // With duplicate ids the later group replaces the earlier one.
                groupModifier.put(cm.id, cm)
            }
        }
    }
}
