/*
 * Dagger's members injector for the messaging service. The component gives it a Provider.
 * injectMembers asks that provider for an UpdateDataService on each run and writes it into the
 * service's lateinit field. The static injectUpdateDataService sets that field directly from a
 * value, with no provider.
 */
package com.norneno.data.ws.services;


import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of an existing NorneNoMessagingService. It never constructs the instance.
 */
public final class NorneNoMessagingService_MembersInjector implements MembersInjector<NorneNoMessagingService> {
  private final Provider<UpdateDataService> updateDataServiceProvider;

  public NorneNoMessagingService_MembersInjector(Provider<UpdateDataService> updateDataServiceProvider) {
    this.updateDataServiceProvider = updateDataServiceProvider;
  }

  public static MembersInjector<NorneNoMessagingService> create(Provider<UpdateDataService> updateDataServiceProvider) {
    return new NorneNoMessagingService_MembersInjector(updateDataServiceProvider);
  }

  @Override
  public void injectMembers(NorneNoMessagingService instance) {
    // A fresh get per injection, so scoping, if any, is up to the provider the component supplies.
    injectUpdateDataService(instance, updateDataServiceProvider.get());
  }

  public static void injectUpdateDataService(NorneNoMessagingService instance,
      UpdateDataService updateDataService) {
    instance.updateDataService = updateDataService;
  }
}
