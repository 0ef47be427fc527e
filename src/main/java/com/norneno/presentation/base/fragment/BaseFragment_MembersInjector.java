/*
 * Sets the norneNoController and basket fields of an already built BaseFragment from two
 * Providers. create and the constructor only keep the providers. injectMembers asks each provider
 * for a value on every call, controller first, and passes the values to the static setters. Those
 * setters can also be called alone with ready values.
 */
package com.norneno.presentation.base.fragment;

import com.norneno.domain.Basket;
import com.norneno.domain.controller.IController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of an existing BaseFragment. It never constructs the instance.
 */
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<IController> norneNoControllerProvider;

  private final Provider<Basket> basketProvider;

  public BaseFragment_MembersInjector(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
    this.basketProvider = basketProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider) {
    return new BaseFragment_MembersInjector(norneNoControllerProvider,
        basketProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // Each Provider.get decides whether its value is new or shared. Injecting the same fragment
    // again replaces both fields.
    injectNorneNoController(instance, norneNoControllerProvider.get());
    injectBasket(instance, basketProvider.get());
  }

  public static void injectNorneNoController(BaseFragment instance,
      IController norneNoController) {
    instance.norneNoController = norneNoController;
  }

  public static void injectBasket(BaseFragment instance,
      Basket basket) {
    instance.basket = basket;
  }
}
