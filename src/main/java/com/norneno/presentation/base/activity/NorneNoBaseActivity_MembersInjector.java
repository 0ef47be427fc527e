/*
 * Sets the norneNoController field of an already built NorneNoBaseActivity from a Provider of
 * IController. create only wraps the provider. injectMembers asks the provider for a value on
 * every call and hands it to injectNorneNoController. That setter can also be called directly with
 * a ready value.
 */
package com.norneno.presentation.base.activity;

import com.norneno.domain.controller.IController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of an existing NorneNoBaseActivity. It never constructs the instance.
 */
public final class NorneNoBaseActivity_MembersInjector implements MembersInjector<NorneNoBaseActivity> {
  private final Provider<IController> norneNoControllerProvider;

  public NorneNoBaseActivity_MembersInjector(Provider<IController> norneNoControllerProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
  }

  public static MembersInjector<NorneNoBaseActivity> create(Provider<IController> norneNoControllerProvider) {
    return new NorneNoBaseActivity_MembersInjector(norneNoControllerProvider);
  }

  @Override
  public void injectMembers(NorneNoBaseActivity instance) {
    // Whether each call yields a new or a shared controller depends on the provider given to
    // create.
    injectNorneNoController(instance, norneNoControllerProvider.get());
  }

  public static void injectNorneNoController(NorneNoBaseActivity instance,
      IController norneNoController) {
    instance.norneNoController = norneNoController;
  }
}
