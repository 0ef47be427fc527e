/*
 * Supplies the root bindings from the application object and basket handed to the constructor. On
 * top of them it wires the cache manager, async manager, controller and update service, and pulls
 * further bindings from the included modules.
 */
package com.norneno.domain.di.module

import android.app.Application
import android.content.Context

import com.norneno.data.ws.services.UpdateDataService
import com.norneno.domain.Basket
import com.norneno.domain.Globals
import com.norneno.domain.background.NorneNoAsyncManager
import com.norneno.domain.background.cache.NorneNoCacheManager
import com.norneno.domain.background.cache.INorneNoCacheManager
import com.norneno.domain.controller.NorneNoController
import com.norneno.domain.controller.IController
import com.norneno.domain.di.scope.PerApplication

import dagger.Module
import dagger.Provides

@Module(includes = [
    RepositoriesModule::class,
    CacheModule::class
])
class AppModule(private val application: Globals, private val basket: Basket) {

    @PerApplication
    @Provides
    fun provideApplication(): Application = application

    @PerApplication
    @Provides
    fun provideContext(): Context = application.applicationContext

    @PerApplication
    @Provides
    fun providerBasket(): Basket = basket

    /**
     * Unscoped: each injection point gets a fresh cache manager, and through it a fresh async
     * manager and controller as well.
     */
    @Provides
    fun providerCacheManager(context: Context): INorneNoCacheManager =
            NorneNoCacheManager(context)

    @Provides
    fun providerAsyncManager(cacheManager: INorneNoCacheManager): NorneNoAsyncManager =
            NorneNoAsyncManager(cacheManager)

    @Provides
    fun providerController(context: Context,
                           basket: Basket,
                           norneNoAsyncManager: NorneNoAsyncManager): IController =
            NorneNoController(context, basket, norneNoAsyncManager)

    /**
     * Scoped, so the service is built once and keeps the controller instance it received at that
     * time.
     */
    @PerApplication
    @Provides
    fun provideUpdateDataService(context: Context, controller: IController): UpdateDataService =
            UpdateDataService(context, controller)

}
