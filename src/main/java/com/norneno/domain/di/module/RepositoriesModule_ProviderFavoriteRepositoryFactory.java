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
  private final RepositoriesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<NorneNoAsyncManager> norneNoAsyncManagerProvider;

  /**
   * Despite its name, this provider yields the GetFavoriteItemsCommand that becomes the third
   * module argument.
   */
  private final Provider<GetFavoriteItemsCommand> favoriteItemsProvider;

  public RepositoriesModule_ProviderFavoriteRepositoryFactory(RepositoriesModule module,
      Provider<Context> contextProvider,
      Provider<NorneNoAsyncManager> norneNoAsyncManagerProvider,
      Provider<GetFavoriteItemsCommand> favoriteItemsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.norneNoAsyncManagerProvider = norneNoAsyncManagerProvider;
    this.favoriteItemsProvider = favoriteItemsProvider;
  }

  @Override
  public IFavoriteRepository get() {
    // Arguments resolve left to right: Context, then NorneNoAsyncManager, then the command. A
    // null repository throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providerFavoriteRepository(contextProvider.get(), norneNoAsyncManagerProvider.get(), favoriteItemsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProviderFavoriteRepositoryFactory create(
      RepositoriesModule module, Provider<Context> contextProvider,
      Provider<NorneNoAsyncManager> norneNoAsyncManagerProvider,
      Provider<GetFavoriteItemsCommand> favoriteItemsProvider) {
    return new RepositoriesModule_ProviderFavoriteRepositoryFactory(module, contextProvider, norneNoAsyncManagerProvider, favoriteItemsProvider);
  }

  /**
   * Proxies {@link RepositoriesModule#providerFavoriteRepository(Context, NorneNoAsyncManager, GetFavoriteItemsCommand)}.
   */
  public static IFavoriteRepository proxyProviderFavoriteRepository(RepositoriesModule instance,
      Context context, NorneNoAsyncManager norneNoAsyncManager,
      GetFavoriteItemsCommand favoriteItems) {
    // The same null rule applies, with all three dependencies supplied by the caller.
    return Preconditions.checkNotNull(
        instance.providerFavoriteRepository(context, norneNoAsyncManager, favoriteItems), "Cannot return null from a non-@Nullable @Provides method");
  }
}
