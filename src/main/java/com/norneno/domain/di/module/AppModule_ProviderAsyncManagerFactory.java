/*
 * Wraps AppModule.providerAsyncManager as a Dagger Factory, so the graph can build a
 * NorneNoAsyncManager from an INorneNoCacheManager. create() and the constructor only store the
 * module and the provider, and nothing is resolved until get(). The static proxy lets a caller
 * pass a cache manager it already holds.
 */
package com.norneno.domain.di.module;

import com.norneno.domain.background.NorneNoAsyncManager;
import com.norneno.domain.background.cache.INorneNoCacheManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies NorneNoAsyncManager from AppModule. The cache manager is fetched from its provider on
 * each get().
 */
public final class AppModule_ProviderAsyncManagerFactory implements Factory<NorneNoAsyncManager> {
  private final AppModule module;

  private final Provider<INorneNoCacheManager> cacheManagerProvider;

  public AppModule_ProviderAsyncManagerFactory(AppModule module,
      Provider<INorneNoCacheManager> cacheManagerProvider) {
    this.module = module;
    this.cacheManagerProvider = cacheManagerProvider;
  }

  @Override
  public NorneNoAsyncManager get() {
    // A null return from the module method becomes a NullPointerException here instead of reaching
    // the consumer.
    return Preconditions.checkNotNull(
        module.providerAsyncManager(cacheManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProviderAsyncManagerFactory create(AppModule module,
      Provider<INorneNoCacheManager> cacheManagerProvider) {
    return new AppModule_ProviderAsyncManagerFactory(module, cacheManagerProvider);
  }

  /**
   * Proxies {@link AppModule#providerAsyncManager(INorneNoCacheManager)}.
   */
  public static NorneNoAsyncManager proxyProviderAsyncManager(AppModule instance,
      INorneNoCacheManager cacheManager) {
    // Same null check as get(), but cacheManagerProvider is never read.
    return Preconditions.checkNotNull(
        instance.providerAsyncManager(cacheManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
