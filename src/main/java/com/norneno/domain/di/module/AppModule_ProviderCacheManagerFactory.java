/*
 * Lets the dependency graph obtain an INorneNoCacheManager by handing a Context to
 * AppModule.providerCacheManager. create() stores references only, and the Context provider is
 * read later, inside get(). Both get() and the static proxy reject a null manager through
 * checkNotNull.
 */
package com.norneno.domain.di.module;

import android.content.Context;

import com.norneno.domain.background.cache.INorneNoCacheManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies INorneNoCacheManager from AppModule, using a Context fetched on each get().
 */
public final class AppModule_ProviderCacheManagerFactory implements Factory<INorneNoCacheManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProviderCacheManagerFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public INorneNoCacheManager get() {
    return Preconditions.checkNotNull(
        module.providerCacheManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProviderCacheManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProviderCacheManagerFactory(module, contextProvider);
  }

  /**
   * Proxies {@link AppModule#providerCacheManager(Context)}.
   */
  public static INorneNoCacheManager proxyProviderCacheManager(AppModule instance,
      Context context) {
    // For callers that already have a Context; no provider is involved.
    return Preconditions.checkNotNull(
        instance.providerCacheManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
