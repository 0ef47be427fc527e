/*
 * Dagger factory for FoodItemsCache: get() calls provideFoodItemCache and so builds a new cache on
 * every call. A single shared cache comes from the component's scope wrapping this factory. A null
 * result throws NullPointerException with the message shown. The static proxy does the same for
 * any CacheModule passed in.
 */
package com.norneno.domain.di.module;

import com.norneno.domain.cache.FoodItemsCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies FoodItemsCache from CacheModule. It has no dependencies of its own.
 */
public final class CacheModule_ProvideFoodItemCacheFactory implements Factory<FoodItemsCache> {
  private final CacheModule module;

  public CacheModule_ProvideFoodItemCacheFactory(CacheModule module) {
    this.module = module;
  }

  @Override
  public FoodItemsCache get() {
    return Preconditions.checkNotNull(
        module.provideFoodItemCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CacheModule_ProvideFoodItemCacheFactory create(CacheModule module) {
    return new CacheModule_ProvideFoodItemCacheFactory(module);
  }

  /**
   * Proxies {@link CacheModule#provideFoodItemCache()}.
   */
  public static FoodItemsCache proxyProvideFoodItemCache(CacheModule instance) {
    return Preconditions.checkNotNull(
        instance.provideFoodItemCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
