/*
 * Dagger module that makes FoodItemsCache injectable; provideFoodItemCache builds a new one each
 * time it is called.
 */
package com.norneno.domain.di.module

import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.di.scope.PerApplication

import dagger.Module
import dagger.Provides

@Module
class CacheModule {

    /**
     * One cache per component, so MainActivity and the screens that read the menu share it.
     */
    @PerApplication
    @Provides
    fun provideFoodItemCache(): FoodItemsCache = FoodItemsCache()

}
