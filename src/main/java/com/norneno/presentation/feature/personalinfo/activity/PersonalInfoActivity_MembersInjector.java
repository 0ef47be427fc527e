/*
 * Sets PersonalInfoActivity's injected members from Dagger providers. It fills the base activity's
 * controller through NorneNoBaseActivity_MembersInjector, then the basket. Both providers are
 * asked again on every injectMembers call, so their scoping decides whether this screen shares its
 * Basket with ModifiersActivity.
 */
package com.norneno.presentation.feature.personalinfo.activity;

import com.norneno.domain.Basket;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.activity.NorneNoBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of an existing PersonalInfoActivity. It never constructs the instance.
 */
public final class PersonalInfoActivity_MembersInjector implements MembersInjector<PersonalInfoActivity> {
  private final Provider<IController> norneNoControllerProvider;

  private final Provider<Basket> basketProvider;

  public PersonalInfoActivity_MembersInjector(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
    this.basketProvider = basketProvider;
  }

  public static MembersInjector<PersonalInfoActivity> create(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider) {
    return new PersonalInfoActivity_MembersInjector(norneNoControllerProvider,
        basketProvider);
  }

  @Override
  public void injectMembers(PersonalInfoActivity instance) {
    // The controller is set first, then the basket; both are in place when injectMembers returns.
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
    injectBasket(instance, basketProvider.get());
  }

  public static void injectBasket(PersonalInfoActivity instance,
      Basket basket) {
    // Writes the field directly, which is why basket is a non-private lateinit var in the
    // activity.
    instance.basket = basket;
  }
}
