/*
 * Sets a LocationActivity's controller, basket and update service from providers kept since
 * construction. injectMembers takes one value from each provider per call. The controller goes
 * through NorneNoBaseActivity_MembersInjector, because that field is declared on the base
 * activity. Basket and updateDataService are assigned here through static helpers that accept a
 * ready value, which means those fields must be visible from this package.
 */
package com.norneno.presentation.feature.locations.activity;

import com.norneno.data.ws.services.UpdateDataService;
import com.norneno.domain.Basket;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.activity.NorneNoBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of an existing LocationActivity. It never constructs the instance.
 */
public final class LocationActivity_MembersInjector implements MembersInjector<LocationActivity> {
  private final Provider<IController> norneNoControllerProvider;

  private final Provider<Basket> basketProvider;

  private final Provider<UpdateDataService> updateDataServiceProvider;

  public LocationActivity_MembersInjector(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider,
      Provider<UpdateDataService> updateDataServiceProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
    this.basketProvider = basketProvider;
    this.updateDataServiceProvider = updateDataServiceProvider;
  }

  /**
   * Same result as the constructor, typed as the interface.
   */
  public static MembersInjector<LocationActivity> create(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider,
      Provider<UpdateDataService> updateDataServiceProvider) {
    return new LocationActivity_MembersInjector(norneNoControllerProvider,
        basketProvider,
        updateDataServiceProvider);
  }

  @Override
  public void injectMembers(LocationActivity instance) {
    // get() runs on every injection, so whether two activities share a value depends on how each
    // provider is scoped.
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
    injectBasket(instance, basketProvider.get());
    injectUpdateDataService(instance, updateDataServiceProvider.get());
  }

  public static void injectBasket(LocationActivity instance,
      Basket basket) {
    instance.basket = basket;
  }

  public static void injectUpdateDataService(LocationActivity instance,
      UpdateDataService updateDataService) {
    instance.updateDataService = updateDataService;
  }
}
