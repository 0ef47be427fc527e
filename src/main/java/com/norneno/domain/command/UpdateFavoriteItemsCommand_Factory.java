/*
 * Builds a new UpdateFavoriteItemsCommand on every get() from two providers, one for the Context
 * and one for the JsonObject request body. create() only wraps the constructor.
 */
package com.norneno.domain.command;

import android.content.Context;

import com.google.gson.JsonObject;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateFavoriteItemsCommand_Factory implements Factory<UpdateFavoriteItemsCommand> {
  private final Provider<Context> contextProvider;

  private final Provider<JsonObject> bodyProvider;

  public UpdateFavoriteItemsCommand_Factory(Provider<Context> contextProvider,
      Provider<JsonObject> bodyProvider) {
    this.contextProvider = contextProvider;
    this.bodyProvider = bodyProvider;
  }

  @Override
  public UpdateFavoriteItemsCommand get() {
    // The Context is fetched before the body, and both are fetched again on each call, so a new
    // value from the body provider appears in the next command built.
    return new UpdateFavoriteItemsCommand(
        contextProvider.get(), 
        bodyProvider.get());
  }

  public static UpdateFavoriteItemsCommand_Factory create(Provider<Context> contextProvider,
      Provider<JsonObject> bodyProvider) {
    return new UpdateFavoriteItemsCommand_Factory(contextProvider, bodyProvider);
  }
}
