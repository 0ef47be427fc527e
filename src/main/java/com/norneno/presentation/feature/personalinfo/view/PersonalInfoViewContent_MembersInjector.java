/*
 * Dagger's members injection for PersonalInfoViewContent, with one field to fill. create wraps a
 * provider in a new injector. injectMembers asks that provider for a controller and passes it to
 * the static injectNorneNoController, which only assigns the field, so one injector can serve any
 * number of instances.
 */
package com.norneno.presentation.feature.personalinfo.view;

import com.norneno.domain.controller.IController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of an existing PersonalInfoViewContent. It never constructs the instance.
 */
public final class PersonalInfoViewContent_MembersInjector implements MembersInjector<PersonalInfoViewContent> {
  private final Provider<IController> norneNoControllerProvider;

  public PersonalInfoViewContent_MembersInjector(Provider<IController> norneNoControllerProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
  }

  public static MembersInjector<PersonalInfoViewContent> create(Provider<IController> norneNoControllerProvider) {
    return new PersonalInfoViewContent_MembersInjector(norneNoControllerProvider);
  }

  @Override
  public void injectMembers(PersonalInfoViewContent instance) {
    // get() runs on every call, so whether two instances share one controller depends on the
    // provider's scope.
    injectNorneNoController(instance, norneNoControllerProvider.get());
  }

  public static void injectNorneNoController(PersonalInfoViewContent instance,
      IController norneNoController) {
    instance.norneNoController = norneNoController;
  }
}
