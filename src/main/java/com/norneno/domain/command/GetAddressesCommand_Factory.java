/*
 * Supplies GetAddressesCommand objects on demand: every get() pulls a Context from the held
 * provider and constructs a new command, never handing back an earlier one. create() is a static
 * alias for the constructor.
 */
package com.norneno.domain.command;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAddressesCommand_Factory implements Factory<GetAddressesCommand> {
  private final Provider<Context> contextProvider;

  public GetAddressesCommand_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GetAddressesCommand get() {
    return new GetAddressesCommand(
        contextProvider.get());
  }

  public static GetAddressesCommand_Factory create(Provider<Context> contextProvider) {
    return new GetAddressesCommand_Factory(contextProvider);
  }
}
