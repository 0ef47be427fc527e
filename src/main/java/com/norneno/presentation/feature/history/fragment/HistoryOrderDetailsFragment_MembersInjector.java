/*
 * Sets the four injected fields of a HistoryOrderDetailsFragment from providers kept since
 * construction. injectMembers asks each provider for one value per call, in a fixed order. The
 * controller and basket come first, through BaseFragment_MembersInjector, because those fields
 * belong to the base fragment. The food-items command and cache follow, through the static helpers
 * here. The helpers take a ready value, so another injector or a test can set one field without a
 * provider.
 */
package com.norneno.presentation.feature.history.fragment;

import com.norneno.domain.Basket;
import com.norneno.domain.cache.FoodItemsCache;
import com.norneno.domain.command.GetFoodItemsCommand;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.fragment.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of an existing HistoryOrderDetailsFragment. It never constructs the instance.
 */
public final class HistoryOrderDetailsFragment_MembersInjector implements MembersInjector<HistoryOrderDetailsFragment> {
  private final Provider<IController> norneNoControllerProvider;

  private final Provider<Basket> basketProvider;

  private final Provider<GetFoodItemsCommand> getFoodItemsCommandProvider;

  private final Provider<FoodItemsCache> foodItemsCacheProvider;

  /**
   * Providers are only stored here; nothing is fetched until injectMembers runs.
   */
  public HistoryOrderDetailsFragment_MembersInjector(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider,
      Provider<GetFoodItemsCommand> getFoodItemsCommandProvider,
      Provider<FoodItemsCache> foodItemsCacheProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
    this.basketProvider = basketProvider;
    this.getFoodItemsCommandProvider = getFoodItemsCommandProvider;
    this.foodItemsCacheProvider = foodItemsCacheProvider;
  }

  public static MembersInjector<HistoryOrderDetailsFragment> create(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider,
      Provider<GetFoodItemsCommand> getFoodItemsCommandProvider,
      Provider<FoodItemsCache> foodItemsCacheProvider) {
    return new HistoryOrderDetailsFragment_MembersInjector(norneNoControllerProvider,
        basketProvider,
        getFoodItemsCommandProvider,
        foodItemsCacheProvider);
  }

  @Override
  public void injectMembers(HistoryOrderDetailsFragment instance) {
    // get() runs on every injection, so whether two fragments share a controller, basket, command
    // or cache depends on each provider's scope.
    BaseFragment_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
    BaseFragment_MembersInjector.injectBasket(instance, basketProvider.get());
    injectGetFoodItemsCommand(instance, getFoodItemsCommandProvider.get());
    injectFoodItemsCache(instance, foodItemsCacheProvider.get());
  }

  public static void injectGetFoodItemsCommand(HistoryOrderDetailsFragment instance,
      GetFoodItemsCommand getFoodItemsCommand) {
    // A plain field write, so the field must be visible from this package.
    instance.getFoodItemsCommand = getFoodItemsCommand;
  }

  public static void injectFoodItemsCache(HistoryOrderDetailsFragment instance,
      FoodItemsCache foodItemsCache) {
    instance.foodItemsCache = foodItemsCache;
  }
}
