/*
 * Builds the menu tree from a flat food list and a category list, mutating that category list. run
 * first adds the synthetic recommended, popular and favorites categories. It then groups foods by
 * category id plus the synthetic keys and attaches each sorted list to its category. Finally it
 * nests children under parents and drops categories left without foods. The order matters because
 * each step reads the ids or foods set by the one before.
 */
package com.norneno.domain.managers.menu

import android.util.SparseArray
import com.norneno.R
import com.norneno.data.comparators.CategoryFoodComparator
import com.norneno.data.comparators.FoodComparator
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.MenuFood
import com.norneno.extension.deleteAll
import com.norneno.extension.getString
import com.norneno.extension.isEmpty
import com.norneno.extension.isNullOrEmpty
import java.util.ConcurrentModificationException
import java.util.Collections

/**
 * String hash codes serve as the ids of the synthetic categories and as their keys in the food
 * grouping.
 */
internal val KEY_RECOMMENDED = "recommended".hashCode()
internal val KEY_POPULAR = "popular".hashCode()
internal val KEY_FAVORITE = "favorites".hashCode()

internal class ReformatFoodsInCategoriesManager {
    private val categoryFoodComparator = CategoryFoodComparator()
    private val foodComparator = FoodComparator()

    fun run(foods: List<Food>, categories: MutableList<CategoryFood>, favoriteItems: List<Int>? = null): MenuFood {
        addCustomCategories(categories, favoriteItems)
        val categoriesFoods = getCategoriesFoods(foods, favoriteItems)
        setFoodsInCategory(categories, categoriesFoods)
        return createMenuFood(categories)
    }

    // Synthetic categories are found by localized name, so any existing category with that name,
    // whatever its id, prevents adding another.
    private fun addCustomCategories(categories: MutableList<CategoryFood>, favoriteItems: List<Int>?) {
        val recommendedCategoryName = getString(R.string.menu_category_recommended)
        if (!categories.any { it.name == recommendedCategoryName }) {
            categories.add(CategoryFood(KEY_RECOMMENDED, -1, 0, recommendedCategoryName, null, null, true))
        }

        val popularCategoryName = getString(R.string.menu_category_popular)
        if (!categories.any { it.name == popularCategoryName }) {
            categories.add(CategoryFood(KEY_POPULAR, -2, 0, popularCategoryName, null, null, true))
        }

        val favoriteCategoryName = getString(R.string.menu_category_favorites)
        val favoriteCategory = categories.firstOrNull { it.name == favoriteCategoryName }
        // Favorites is added only when there are favorite ids and none exists, and removed when
        // there are none; an existing one with ids is kept.
        if (favoriteCategory == null && favoriteItems != null && favoriteItems.isNotEmpty()) {
            categories.add(CategoryFood(KEY_FAVORITE, -3, 0, favoriteCategoryName, null, null, true))
        } else if ((favoriteItems == null || favoriteItems.isEmpty()) && favoriteCategory != null) {
            categories.remove(favoriteCategory)
        }
    }

    private fun getCategoriesFoods(foods: List<Food>, favoriteItems: List<Int>?): SparseArray<MutableList<Food>> {
        return SparseArray<MutableList<Food>>().also { categoriesFoods ->
            for (food in foods) {
                // get does not store its default list, so put writes it back; one food can land in
                // up to four lists: its category, recommended, popular and favorites.
                val categoryFoods = categoriesFoods.get(food.categoryId, mutableListOf())
                categoryFoods += food
                categoriesFoods.put(food.categoryId, categoryFoods)

                if (food.recommend) {
                    val recommendedFoods = categoriesFoods.get(KEY_RECOMMENDED, mutableListOf())
                    recommendedFoods += food
                    categoriesFoods.put(KEY_RECOMMENDED, recommendedFoods)
                }
                // Only a popularOrder above zero counts as popular, so 0 or -1 leaves the food
                // out.
                if (food.popularOrder > 0) {
                    val popularFoods = categoriesFoods.get(KEY_POPULAR, mutableListOf())
                    popularFoods += food
                    categoriesFoods.put(KEY_POPULAR, popularFoods)
                }
                if (favoriteItems != null && favoriteItems.contains(food.id)) {
                    val favoriteFoods = categoriesFoods.get(KEY_FAVORITE, mutableListOf())
                    favoriteFoods += food
                    categoriesFoods.put(KEY_FAVORITE, favoriteFoods)
                }
            }
        }
    }

    private fun setFoodsInCategory(categories: List<CategoryFood>, categoriesFoods: SparseArray<MutableList<Food>>) {
        for (category in categories) {
            val categoriesItems = categoriesFoods[category.id]
            // A category with no grouped foods keeps whatever foods it already had; grouped lists
            // are sorted with FoodComparator before being attached.
            if (categoriesItems != null && categoriesItems.isNotEmpty()) {
                sortFoods(categoriesItems)
                category.foods = categoriesItems
            }
        }
    }

    // Categories whose isNotExistsParent is true become roots keyed by id, and the rest are
    // grouped by parentId; when no child survives, the flat list is cleaned, sorted and returned.
    private fun createMenuFood(categories: MutableList<CategoryFood>): MenuFood {
        val parentCategories = getParentCategories(categories)
        val childCategories = getChildCategories(categories)
        if (childCategories.isEmpty()) {
            removeEmptyCategories(categories)
            sortCategories(categories)
            return MenuFood(categories)
        }

        val forDeleteCategoriesIds = mutableListOf<Int>()
        val parentCategoriesSize = parentCategories.size()
        for (index in 0 until parentCategoriesSize) {
            // Deletions are only collected here and applied after the loop, so the SparseArray
            // must keep its size while keyAt and valueAt are indexed.
            if (parentCategoriesSize != parentCategories.size()) {
                throw ConcurrentModificationException()
            }
            val categoryId = parentCategories.keyAt(index)
            val categoryFood = parentCategories.valueAt(index)
            // Children are looked up by the parent's id; getChildCategories has already dropped
            // children without foods.
            val itemsInCategory = childCategories.get(categoryFood.id).also { removeEmptyCategories(it) }
            val isEmptyFoods = itemsInCategory.isNullOrEmpty()
            val isEmptyCurrentCategory = categoryFood.foods.isNullOrEmpty()
            // A parent is dropped only when it has neither children nor foods; a parent with foods
            // but no children gets subCategories set to null.
            if (isEmptyFoods && isEmptyCurrentCategory) {
                forDeleteCategoriesIds.add(categoryId)
            } else {
                sortCategories(itemsInCategory)
                categoryFood.subCategories = itemsInCategory
            }
        }
        parentCategories.deleteAll(forDeleteCategoriesIds)

        // SparseArray iterates in key order, so the roots are re-sorted with
        // CategoryFoodComparator.
        return MenuFood(MutableList(parentCategories.size(), { index -> parentCategories.valueAt(index) }).also { sortCategories(it) })
    }

    // Removes, in place, categories whose foods are null or empty; a null list is ignored.
    private fun removeEmptyCategories(categories: MutableList<CategoryFood>?) {
        categories?.apply {
            val iterator = categories.iterator()
            while (iterator.hasNext()) {
                val isEmptyCategory = iterator.next().foods.isNullOrEmpty()
                if (isEmptyCategory) {
                    iterator.remove()
                }
            }
        }
    }

    // Roots are keyed by id, so of two roots sharing an id only the last is kept.
    private fun getParentCategories(categories: List<CategoryFood>): SparseArray<CategoryFood> {
        return SparseArray<CategoryFood>().also { parentCategories ->
            for (category in categories) {
                if (category.isNotExistsParent()) {
                    parentCategories.put(category.id, category)
                }
            }
        }
    }

    private fun getChildCategories(categories: MutableList<CategoryFood>): SparseArray<MutableList<CategoryFood>> {
        val iterator = categories.iterator()
        return SparseArray<MutableList<CategoryFood>>().also { childCategories ->
            while (iterator.hasNext()) {
                val category = iterator.next()
                val isParentCategory = category.isNotExistsParent()
                if (isParentCategory) continue
                val isEmptyFoods = category.foods.isNullOrEmpty()
                if (isEmptyFoods) {
                    // Empty child categories are also removed from the caller's list here, not
                    // just left out of the grouping.
                    iterator.remove()
                    continue
                }
                // Children are appended in input order and sorted later, per parent.
                childCategories.get(category.parentId, mutableListOf()).also { categories ->
                    categories += category
                    childCategories.put(category.parentId, categories)
                }
            }
        }
    }

    private fun sortCategories(categories: MutableList<CategoryFood>?) {
        categories?.let {
            Collections.sort(categories, categoryFoodComparator)
        }
    }

    private fun sortFoods(foods: MutableList<Food>) {
        Collections.sort(foods, foodComparator)
    }
}
