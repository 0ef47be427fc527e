/*
 * Sets only LocationView's basket, taking a value from the provider on each injectMembers call.
 * injectBasket writes a ready basket straight into the field, which must therefore be visible from
 * this package.
 */
package com.norneno.presentation.feature.locations.view;

import com.norneno.domain.Basket;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of an existing LocationView. It never constructs the instance.
 */
public final class LocationView_MembersInjector implements MembersInjector<LocationView> {
  private final Provider<Basket> basketProvider;

  public LocationView_MembersInjector(Provider<Basket> basketProvider) {
    this.basketProvider = basketProvider;
  }

  /**
   * Same result as the constructor, typed as the interface.
   */
  public static MembersInjector<LocationView> create(Provider<Basket> basketProvider) {
    return new LocationView_MembersInjector(basketProvider);
  }

  @Override
  public void injectMembers(LocationView instance) {
    injectBasket(instance, basketProvider.get());
  }

  public static void injectBasket(LocationView instance,
      Basket basket) {
    instance.basket = basket;
  }
}
