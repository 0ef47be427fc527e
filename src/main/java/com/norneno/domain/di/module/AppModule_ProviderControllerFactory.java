package com.norneno.domain.di.module;

import android.content.Context;

import com.norneno.domain.Basket;
import com.norneno.domain.background.NorneNoAsyncManager;
import com.norneno.domain.controller.IController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies IController from AppModule. All three inputs come from providers, so whether Basket and
 * NorneNoAsyncManager are new or reused depends on their own bindings, not on this class.
 */
public final class AppModule_ProviderControllerFactory implements Factory<IController> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Basket> basketProvider;

  private final Provider<NorneNoAsyncManager> norneNoAsyncManagerProvider;

  public AppModule_ProviderControllerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<Basket> basketProvider,
      Provider<NorneNoAsyncManager> norneNoAsyncManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.basketProvider = basketProvider;
    this.norneNoAsyncManagerProvider = norneNoAsyncManagerProvider;
  }

  @Override
  public IController get() {
    // Providers are called in argument order: Context, then Basket, then NorneNoAsyncManager. A
    // null controller throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providerController(contextProvider.get(), basketProvider.get(), norneNoAsyncManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProviderControllerFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<Basket> basketProvider,
      Provider<NorneNoAsyncManager> norneNoAsyncManagerProvider) {
    return new AppModule_ProviderControllerFactory(module, contextProvider, basketProvider, norneNoAsyncManagerProvider);
  }

  /**
   * Proxies {@link AppModule#providerController(Context, Basket, NorneNoAsyncManager)}.
   */
  public static IController proxyProviderController(AppModule instance, Context context,
      Basket basket, NorneNoAsyncManager norneNoAsyncManager) {
    // The same null rule applies when the caller passes all three dependencies itself.
    return Preconditions.checkNotNull(
        instance.providerController(context, basket, norneNoAsyncManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
