@file:JvmName("ReformatFoodsInCategoriesManagerKt")

package com.norneno.domain.managers.menu

/**
 * Custom category ids are string hashes; a real category with the same id would share their food
 * list.
 */
internal val KEY_RECOMMENDED = "recommended".hashCode()
internal val KEY_POPULAR = "popular".hashCode()
internal val KEY_FAVORITE = "favorites".hashCode()
