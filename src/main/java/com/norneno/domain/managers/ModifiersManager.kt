/*
 * Enforces how many modifiers can be chosen in each category and builds localized error texts.
 * addModifier changes a modifier's count according to the category's select type, or returns an
 * error text when a limit blocks the change. checkModifiers later verifies required categories
 * against their minimum and maximum. A maximumCount of zero or less is treated as 99. One instance
 * remembers whether the one-unlimited prompt was shown, so that state carries across calls.
 */
package com.norneno.domain.managers

import android.content.Context
import com.norneno.R
import com.norneno.data.dto.ActivityField
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.FoodParameter
import com.norneno.data.dto.foods.Modifier
import com.norneno.data.dto.foods.SelectType
import com.norneno.extension.getModifierCount

class ModifiersManager(val activityField: ActivityField) {

    /**
     * Set when the ONE_UNLIMITED prompt is returned and never reset here, so later switches on
     * this instance clear the category and take the new modifier.
     */
    private var oneUnlimitedShowed = false

    fun addModifier(context: Context, categoryModifiers: CategoryModifiers, modifier: Modifier, listener: (() -> Unit)?): String? {
        var errorMessage: String? = null
        // Example: maximumCount 0 gives max 99.
        val max: Int = if (categoryModifiers.maximumCount <= 0) 99 else categoryModifiers.maximumCount

        when (categoryModifiers.selectType) {

            // The limit is on the category total across all its modifiers.
            SelectType.ALL_UNLIMITED -> {
                if (getModifiersCount(categoryModifiers) >= max) {
                    errorMessage = getMaxCountMessage(context, categoryModifiers.name, max)
                } else
                    modifier.incCount()
            }

            // Sets the count to 1 rather than incrementing, but the total check still blocks the
            // call once the category is full.
            SelectType.ALL_ONE -> {
                if (getModifiersCount(categoryModifiers) >= max)
                    errorMessage = getMaxCountMessage(context, categoryModifiers.name, max)
                else
                    modifier.setFoodCount(1)
            }

            // Only one modifier per category, but its count may grow up to max.
            SelectType.ONE_UNLIMITED -> {
                when {
                    modifier.count >= max ->
                        errorMessage = getMaxCountMessage(context, categoryModifiers.name, max)

                    // Reached when picking a new modifier while another already has a count. The
                    // first time returns a prompt with no count change, later times replace the
                    // old choice. A null modifier list also lands here, since isNotExistModifiers
                    // gives false.
                    modifier.count <= 0 && !isNotExistModifiers(categoryModifiers) ->
                        if (!oneUnlimitedShowed) {
                            errorMessage = context.getString(R.string.error_choose_one_unlimited)
                            oneUnlimitedShowed = true
                        } else {
                            removeModifiersCount(categoryModifiers)
                            modifier.incCount()
                        }

                    else -> modifier.incCount()
                }
            }

            // Clears every count in the category before incrementing the chosen one.
            SelectType.ONE_ONE -> {
                removeModifiersCount(categoryModifiers)
                modifier.incCount()
            }

        }

        // The listener runs even when an error is returned, so callers refresh in both cases.
        listener?.invoke()
        return errorMessage             // сообщение об ошибке или null
    }

    fun removeModifier(modifier: Modifier, listener: (() -> Unit)?) {
        modifier.decCount()
        listener?.invoke()
    }

    private fun removeModifiersCount(categoryModifiers: CategoryModifiers) {
        categoryModifiers.modifiers?.forEach { it.clearCount() }
    }

    private fun isNotExistModifiers(categoryModifiers: CategoryModifiers) =
        categoryModifiers.modifiers?.all { it.count <= 0 } ?: false

    /**
     * Sums over parameters, then their categories, then each modifier count.
     */
    fun getModifiersCount(parameters: List<FoodParameter>): Int = parameters.sumBy { getModifiersCount(it) }

    fun getModifiersCount(parameter: FoodParameter): Int =
        if (!parameter.isHaveModifiers()) 0 else parameter.categoryModifiers!!.sumBy { getModifiersCount(it) }

    fun getModifiersCount(categoryModifiers: CategoryModifiers): Int =
        categoryModifiers.modifiers?.sumBy { it.count } ?: 0

    fun checkModifiers(context: Context, categoryModifiers: List<CategoryModifiers>): String? {
        val required = categoryModifiers.filter { it.isRequired }
        for (category in required) {
            val count = getModifiersCount(category)
            // Example: minimumCount 0 still requires at least 1.
            val min: Int = if (category.minimumCount > 0) category.minimumCount else 1
            val max: Int = if (category.maximumCount <= 0) 99 else category.maximumCount
            when (category.selectType) {

                // ONE_ONE checks only that something is chosen, ignoring min and max.
                SelectType.ONE_ONE -> if (count < 1) return getMinCountMessage(context, category.name, 1)

                else -> {
                    when {
                        // The first required category that fails decides the returned message.
                        count < min -> return getMinCountMessage(context, category.name, min)
                        count > max && max != 0 -> return getMaxCountMessage(context, category.name, max)
                    }
                }
            }
        }
        return null
    }

    private fun getMinCountMessage(context: Context, categoryName: String, minCount: Int): String {
        return String.format(
            context.getString(R.string.error_modifier_minimum), categoryName,
            activityField.getModifierCount(context, minCount)
        )
    }

    private fun getMaxCountMessage(context: Context, categoryName: String, maxCount: Int): String {
        return String.format(context.getString(R.string.error_modifier_maximum), categoryName,
            activityField.getModifierCount(context, maxCount))
    }
}
