/*
 * Bridges RepositoriesModule.providerFavoriteRepository into the dependency graph. The constructor
 * and create() only keep the module and three providers. get() resolves each provider afresh and
 * passes the results to the module method, while the static proxy takes the three values directly.
 * Because the providers are resolved on each call, whether the Context, NorneNoAsyncManager or
 * GetFavoriteItemsCommand is shared between repositories is decided by their own bindings, not
 * here. Both paths turn a null repository into a NullPointerException.
 */
package com.norneno.domain.di.module;

import android.content.Context;

import com.norneno.domain.background.NorneNoAsyncManager;
import com.norneno.domain.command.GetFavoriteItemsCommand;
import com.norneno.domain.repository.favorite.IFavoriteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies IFavoriteRepository from RepositoriesModule, combining a Context, a
 * NorneNoAsyncManager and a GetFavoriteItemsCommand.
 */
public final class RepositoriesModule_ProviderFavoriteRepositoryFactory implements Factory<IFavoriteRepository> {
  /**
   * Module whose providerFavoriteRepository method does the construction; the factory keeps it for
   * its whole lifetime.
   */
  private final RepositoriesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<NorneNoAsyncManager> norneNoAsyncManagerProvider;

  /**
   * This provider yields the GetFavoriteItemsCommand that becomes the third module argument.
   */
  private final Provider<GetFavoriteItemsCommand> getFavoriteItemsCommandProvider;

  public RepositoriesModule_ProviderFavoriteRepositoryFactory(RepositoriesModule module,
      Provider<Context> contextProvider,
      Provider<NorneNoAsyncManager> norneNoAsyncManagerProvider,
      Provider<GetFavoriteItemsCommand> getFavoriteItemsCommandProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.norneNoAsyncManagerProvider = norneNoAsyncManagerProvider;
    this.getFavoriteItemsCommandProvider = getFavoriteItemsCommandProvider;
  }

  @Override
  public IFavoriteRepository get() {
    // Arguments resolve left to right: Context, then NorneNoAsyncManager, then the command. A
    // null repository throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providerFavoriteRepository(contextProvider.get(), norneNoAsyncManagerProvider.get(), getFavoriteItemsCommandProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor: no provider is read here, so resolving the dependencies waits
   * until get().
   */
  public static RepositoriesModule_ProviderFavoriteRepositoryFactory create(
      RepositoriesModule module, Provider<Context> contextProvider,
      Provider<NorneNoAsyncManager> norneNoAsyncManagerProvider,
      Provider<GetFavoriteItemsCommand> getFavoriteItemsCommandProvider) {
    return new RepositoriesModule_ProviderFavoriteRepositoryFactory(module, contextProvider, norneNoAsyncManagerProvider, getFavoriteItemsCommandProvider);
  }

  /**
   * Proxies {@link RepositoriesModule#providerFavoriteRepository(Context, NorneNoAsyncManager, GetFavoriteItemsCommand)}.
   */
  public static IFavoriteRepository proxyProviderFavoriteRepository(RepositoriesModule instance,
      Context context, NorneNoAsyncManager norneNoAsyncManager,
      GetFavoriteItemsCommand getFavoriteItemsCommand) {
    // For callers that already hold all three values; it bypasses the providers but keeps the same
    // null check as get().
    return Preconditions.checkNotNull(
        instance.providerFavoriteRepository(context, norneNoAsyncManager, getFavoriteItemsCommand), "Cannot return null from a non-@Nullable @Provides method");
  }
}
