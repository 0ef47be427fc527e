/*
 * Supplies a new GetFavoriteItemsCommand on each get(), built from the Context the held provider
 * returns. DaggerAppComponent passes this factory itself, not a single command, to the favorite
 * repository factory, so the repository side can ask for commands repeatedly.
 */
package com.norneno.domain.command;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetFavoriteItemsCommand_Factory implements Factory<GetFavoriteItemsCommand> {
  private final Provider<Context> contextProvider;

  public GetFavoriteItemsCommand_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GetFavoriteItemsCommand get() {
    return new GetFavoriteItemsCommand(
        contextProvider.get());
  }

  public static GetFavoriteItemsCommand_Factory create(Provider<Context> contextProvider) {
    return new GetFavoriteItemsCommand_Factory(contextProvider);
  }
}
