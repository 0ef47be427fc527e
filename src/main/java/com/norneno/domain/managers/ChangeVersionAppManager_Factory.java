/*
 * Builds a new ChangeVersionAppManager on each get() by passing a Context and an IController from
 * their providers to its constructor. Unlike the module factories, it holds no module and has no
 * null check, since a constructor call cannot return null.
 */
package com.norneno.domain.managers;

import android.content.Context;

import com.norneno.domain.controller.IController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeVersionAppManager_Factory implements Factory<ChangeVersionAppManager> {
  private final Provider<Context> contextProvider;

  private final Provider<IController> norneNoControllerProvider;

  public ChangeVersionAppManager_Factory(Provider<Context> contextProvider,
      Provider<IController> norneNoControllerProvider) {
    this.contextProvider = contextProvider;
    this.norneNoControllerProvider = norneNoControllerProvider;
  }

  @Override
  public ChangeVersionAppManager get() {
    // The Context is resolved before the controller, matching the constructor's argument order.
    return new ChangeVersionAppManager(contextProvider.get(), norneNoControllerProvider.get());
  }

  public static ChangeVersionAppManager_Factory create(Provider<Context> contextProvider,
      Provider<IController> norneNoControllerProvider) {
    return new ChangeVersionAppManager_Factory(contextProvider, norneNoControllerProvider);
  }
}
