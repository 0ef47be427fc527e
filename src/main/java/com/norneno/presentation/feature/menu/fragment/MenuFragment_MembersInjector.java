/*
 * Sets the five injected fields of a MenuFragment from providers, asking each provider once per
 * injection. injectMembers fills the base fragment's controller and basket first, through
 * BaseFragment_MembersInjector, then the three fields declared on MenuFragment. The static inject
 * methods each assign one field and can be called on their own, and create only wraps the
 * constructor.
 */
package com.norneno.presentation.feature.menu.fragment;

import com.norneno.domain.Basket;
import com.norneno.domain.cache.FoodItemsCache;
import com.norneno.domain.command.GetFoodItemsCommand;
import com.norneno.domain.controller.IController;
import com.norneno.domain.repository.favorite.IFavoriteRepository;
import com.norneno.presentation.base.fragment.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of an existing MenuFragment. It never constructs the instance.
 */
public final class MenuFragment_MembersInjector implements MembersInjector<MenuFragment> {
  /**
   * Providers are held instead of values, so every injectMembers call asks them again.
   */
  private final Provider<IController> norneNoControllerProvider;

  private final Provider<Basket> basketProvider;

  private final Provider<GetFoodItemsCommand> getFoodItemsCommandProvider;

  private final Provider<FoodItemsCache> foodItemsCacheProvider;

  private final Provider<IFavoriteRepository> favoriteRepositoryProvider;

  public MenuFragment_MembersInjector(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider,
      Provider<GetFoodItemsCommand> getFoodItemsCommandProvider,
      Provider<FoodItemsCache> foodItemsCacheProvider,
      Provider<IFavoriteRepository> favoriteRepositoryProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
    this.basketProvider = basketProvider;
    this.getFoodItemsCommandProvider = getFoodItemsCommandProvider;
    this.foodItemsCacheProvider = foodItemsCacheProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  public static MembersInjector<MenuFragment> create(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider,
      Provider<GetFoodItemsCommand> getFoodItemsCommandProvider,
      Provider<FoodItemsCache> foodItemsCacheProvider,
      Provider<IFavoriteRepository> favoriteRepositoryProvider) {
    return new MenuFragment_MembersInjector(norneNoControllerProvider,
        basketProvider,
        getFoodItemsCommandProvider,
        foodItemsCacheProvider,
        favoriteRepositoryProvider);
  }

  @Override
  public void injectMembers(MenuFragment instance) {
    // The base fields are set through the base class's injector, which owns them.
    BaseFragment_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
    BaseFragment_MembersInjector.injectBasket(instance, basketProvider.get());
    // Each get runs once here, so the provider's scope decides whether fragments share the same
    // instance.
    injectGetFoodItemsCommand(instance, getFoodItemsCommandProvider.get());
    injectFoodItemsCache(instance, foodItemsCacheProvider.get());
    injectFavoriteRepository(instance, favoriteRepositoryProvider.get());
  }

  public static void injectGetFoodItemsCommand(MenuFragment instance,
      GetFoodItemsCommand getFoodItemsCommand) {
    // Assigns the field directly, which works because a lateinit property with @Inject exposes its
    // backing field.
    instance.getFoodItemsCommand = getFoodItemsCommand;
  }

  public static void injectFoodItemsCache(MenuFragment instance,
      FoodItemsCache foodItemsCache) {
    instance.foodItemsCache = foodItemsCache;
  }

  public static void injectFavoriteRepository(MenuFragment instance,
      IFavoriteRepository favoriteRepository) {
    instance.favoriteRepository = favoriteRepository;
  }
}
