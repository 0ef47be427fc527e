/*
 * Sets ModifiersActivity's injected members from Dagger providers. It first fills the base
 * activity's controller through NorneNoBaseActivity_MembersInjector, then the basket field. Every
 * injectMembers call asks both providers again, so their scoping decides whether activities share
 * one Basket.
 */
package com.norneno.presentation.feature.modifiers.activity;

import com.norneno.domain.Basket;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.activity.NorneNoBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of an existing ModifiersActivity. It never constructs the instance.
 */
public final class ModifiersActivity_MembersInjector implements MembersInjector<ModifiersActivity> {
  private final Provider<IController> norneNoControllerProvider;

  private final Provider<Basket> basketProvider;

  public ModifiersActivity_MembersInjector(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
    this.basketProvider = basketProvider;
  }

  public static MembersInjector<ModifiersActivity> create(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider) {
    return new ModifiersActivity_MembersInjector(norneNoControllerProvider,
        basketProvider);
  }

  @Override
  public void injectMembers(ModifiersActivity instance) {
    // The superclass's field is filled first, then this class's own field.
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
    injectBasket(instance, basketProvider.get());
  }

  public static void injectBasket(ModifiersActivity instance,
      Basket basket) {
    // Writes the field directly, which is why basket is a non-private lateinit var in
    // ModifiersActivity.
    instance.basket = basket;
  }
}
