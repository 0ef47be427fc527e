/*
 * Binds the favorites repository interface to its implementation once per application component,
 * combining the context, the async manager and a favorites command that the graph must also be
 * able to provide.
 */
package com.norneno.domain.di.module

import android.content.Context

import com.norneno.domain.background.NorneNoAsyncManager
import com.norneno.domain.command.GetFavoriteItemsCommand
import com.norneno.domain.di.scope.PerApplication
import com.norneno.domain.repository.favorite.FavoriteRepositoryImpl
import com.norneno.domain.repository.favorite.IFavoriteRepository

import dagger.Module
import dagger.Provides

@Module
class RepositoriesModule {

    @PerApplication
    @Provides
    fun providerFavoriteRepository(context: Context,
                                   norneNoAsyncManager: NorneNoAsyncManager,
                                   getFavoriteItemsCommand: GetFavoriteItemsCommand): IFavoriteRepository =
            FavoriteRepositoryImpl(context, norneNoAsyncManager, getFavoriteItemsCommand)

}
