/*
 * Sets an AddressListActivity's injected fields from Dagger providers: first the controller the
 * base activity declares, then the addresses command declared here.
 */
package com.norneno.presentation.feature.address.activity;

import com.norneno.domain.command.GetAddressesCommand;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.activity.NorneNoBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of an existing AddressListActivity. It never constructs the instance.
 */
public final class AddressListActivity_MembersInjector implements MembersInjector<AddressListActivity> {
  /**
   * Each injection calls get on both providers, so scoping decides whether instances are shared.
   */
  private final Provider<IController> norneNoControllerProvider;

  private final Provider<GetAddressesCommand> getAddressesCommandProvider;

  public AddressListActivity_MembersInjector(Provider<IController> norneNoControllerProvider,
      Provider<GetAddressesCommand> getAddressesCommandProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
    this.getAddressesCommandProvider = getAddressesCommandProvider;
  }

  public static MembersInjector<AddressListActivity> create(Provider<IController> norneNoControllerProvider,
      Provider<GetAddressesCommand> getAddressesCommandProvider) {
    return new AddressListActivity_MembersInjector(norneNoControllerProvider,
        getAddressesCommandProvider);
  }

  @Override
  public void injectMembers(AddressListActivity instance) {
    // The base activity's injector sets the inherited field first, and then this class sets its
    // own.
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
    injectGetAddressesCommand(instance, getAddressesCommandProvider.get());
  }

  /**
   * Static so the field can be set with an instance already in hand. It assigns the lateinit field
   * directly, so that field cannot be private.
   */
  public static void injectGetAddressesCommand(AddressListActivity instance,
      GetAddressesCommand getAddressesCommand) {
    instance.getAddressesCommand = getAddressesCommand;
  }
}
