/*
 * Sets the basket field on an existing PresentationErrorProcessor. injectMembers reads one Basket
 * from its provider per call and hands it to injectBasket. injectBasket writes the field directly
 * and can also be called with a Basket obtained elsewhere.
 */
package com.norneno.domain.errorprocessor;

import com.norneno.domain.Basket;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresentationErrorProcessor_MembersInjector implements MembersInjector<PresentationErrorProcessor> {
  private final Provider<Basket> basketProvider;

  public PresentationErrorProcessor_MembersInjector(Provider<Basket> basketProvider) {
    this.basketProvider = basketProvider;
  }

  public static MembersInjector<PresentationErrorProcessor> create(
      Provider<Basket> basketProvider) {
    return new PresentationErrorProcessor_MembersInjector(basketProvider);
  }

  @Override
  public void injectMembers(PresentationErrorProcessor instance) {
    injectBasket(instance, basketProvider.get());
  }

  public static void injectBasket(PresentationErrorProcessor instance, Basket basket) {
    // Writes the field with no null check, so a null basket is stored as is.
    instance.basket = basket;
  }
}
