/*
 * Defines favorite-id storage: initial load, change listener, add, delete, membership check and
 * listing.
 */
package com.norneno.domain.repository.favorite

interface IFavoriteRepository {
    fun init()
    fun setFavoritesCallback(favoriteListener: (() -> Unit)?)
    fun addFavorite(id: Int): Boolean
    fun deleteFavorite(id: Int): Boolean
    fun isFavorite(id: Int): Boolean
    fun getFavorites(): List<Int>
}
