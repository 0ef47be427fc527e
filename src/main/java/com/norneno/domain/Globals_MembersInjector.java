/*
 * Dagger's members injector for the application: injectMembers asks the provider for a
 * ChangeVersionAppManager and writes it into Globals' lateinit field. The static method sets that
 * field from a given value. Globals calls the component's inject right after building it, before
 * it reads changeVersionManager.
 */
package com.norneno.domain;

import com.norneno.domain.managers.ChangeVersionAppManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the version manager of the already created application.
 */
public final class Globals_MembersInjector implements MembersInjector<Globals> {
  private final Provider<ChangeVersionAppManager> changeVersionManagerProvider;

  public Globals_MembersInjector(Provider<ChangeVersionAppManager> changeVersionManagerProvider) {
    this.changeVersionManagerProvider = changeVersionManagerProvider;
  }

  public static MembersInjector<Globals> create(
      Provider<ChangeVersionAppManager> changeVersionManagerProvider) {
    return new Globals_MembersInjector(changeVersionManagerProvider);
  }

  @Override
  public void injectMembers(Globals instance) {
    // A fresh get on each injection.
    injectChangeVersionManager(instance, changeVersionManagerProvider.get());
  }

  public static void injectChangeVersionManager(Globals instance,
      ChangeVersionAppManager changeVersionManager) {
    instance.changeVersionManager = changeVersionManager;
  }
}
