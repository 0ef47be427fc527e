/*
 * Supplies a Basket from AppModule.providerBasket, which takes no inputs, so the factory holds
 * only the module; get() and the static proxy both reject a null result with NullPointerException.
 */
package com.norneno.domain.di.module;

import com.norneno.domain.Basket;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProviderBasketFactory implements Factory<Basket> {
  private final AppModule module;

  public AppModule_ProviderBasketFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Basket get() {
    // Calls the module on every get(), so whether the same Basket comes back each time is decided
    // by the module method or by outer scoping.
    return Preconditions.checkNotNull(
        module.providerBasket(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProviderBasketFactory create(AppModule module) {
    return new AppModule_ProviderBasketFactory(module);
  }

  /**
   * Proxies {@link AppModule#providerBasket()}.
   */
  public static Basket proxyProviderBasket(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providerBasket(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
