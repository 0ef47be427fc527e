/*
 * Supplies UpdateDataService to the Dagger graph by calling AppModule.provideUpdateDataService
 * with a Context and an IController. The constructor and create() only store the module and the
 * providers. get() reads both providers on every call, so whether instances are shared depends on
 * those bindings. The static proxy makes the same call with arguments the caller passes in.
 */
package com.norneno.domain.di.module;

import android.content.Context;

import com.norneno.data.ws.services.UpdateDataService;
import com.norneno.domain.controller.IController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUpdateDataServiceFactory implements Factory<UpdateDataService> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IController> controllerProvider;

  public AppModule_ProvideUpdateDataServiceFactory(AppModule module,
      Provider<Context> contextProvider, Provider<IController> controllerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public UpdateDataService get() {
    // Context is fetched before IController; a null service makes checkNotNull throw
    // NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.provideUpdateDataService(contextProvider.get(), controllerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideUpdateDataServiceFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<IController> controllerProvider) {
    return new AppModule_ProvideUpdateDataServiceFactory(module, contextProvider, controllerProvider);
  }

  /**
   * Proxies {@link AppModule#provideUpdateDataService(Context, IController)}.
   */
  public static UpdateDataService proxyProvideUpdateDataService(AppModule instance,
      Context context, IController controller) {
    // Skips the providers, so the caller supplies the Context and IController itself; the same
    // null check applies.
    return Preconditions.checkNotNull(
        instance.provideUpdateDataService(context, controller), "Cannot return null from a non-@Nullable @Provides method");
  }
}
