/*
 * Sets MainActivity's controller, commands, basket and food cache from six providers kept since
 * construction. injectMembers asks each provider once per call, in a fixed order. The controller
 * is set through NorneNoBaseActivity_MembersInjector, since that field belongs to the base
 * activity. The other five go through the static helpers here, which write the fields directly and
 * so need them visible from this package. The settings command arrives through
 * settingsCommandProvider and lands in the settingsCommand field.
 */
package com.norneno.presentation.feature.main.activity;

import com.norneno.domain.Basket;
import com.norneno.domain.cache.FoodItemsCache;
import com.norneno.domain.command.CheckVersionAppCommand;
import com.norneno.domain.command.GetFoodItemsCommand;
import com.norneno.domain.command.GetSettingsCommand;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.activity.NorneNoBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of an existing MainActivity. It never constructs the instance.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<IController> norneNoControllerProvider;

  private final Provider<GetFoodItemsCommand> getFoodItemsCommandProvider;

  private final Provider<CheckVersionAppCommand> checkVersionAppCommandProvider;

  private final Provider<GetSettingsCommand> settingsCommandProvider;

  private final Provider<Basket> basketProvider;

  private final Provider<FoodItemsCache> foodItemsCacheProvider;

  /**
   * Providers are only stored; nothing is fetched until injectMembers runs.
   */
  public MainActivity_MembersInjector(Provider<IController> norneNoControllerProvider,
      Provider<GetFoodItemsCommand> getFoodItemsCommandProvider,
      Provider<CheckVersionAppCommand> checkVersionAppCommandProvider,
      Provider<GetSettingsCommand> settingsCommandProvider,
      Provider<Basket> basketProvider,
      Provider<FoodItemsCache> foodItemsCacheProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
    this.getFoodItemsCommandProvider = getFoodItemsCommandProvider;
    this.checkVersionAppCommandProvider = checkVersionAppCommandProvider;
    this.settingsCommandProvider = settingsCommandProvider;
    this.basketProvider = basketProvider;
    this.foodItemsCacheProvider = foodItemsCacheProvider;
  }

  /**
   * Same result as the constructor, typed as the interface; arguments keep the constructor's
   * order.
   */
  public static MembersInjector<MainActivity> create(Provider<IController> norneNoControllerProvider,
      Provider<GetFoodItemsCommand> getFoodItemsCommandProvider,
      Provider<CheckVersionAppCommand> checkVersionAppCommandProvider,
      Provider<GetSettingsCommand> settingsCommandProvider,
      Provider<Basket> basketProvider,
      Provider<FoodItemsCache> foodItemsCacheProvider) {
    return new MainActivity_MembersInjector(norneNoControllerProvider,
        getFoodItemsCommandProvider,
        checkVersionAppCommandProvider,
        settingsCommandProvider,
        basketProvider,
        foodItemsCacheProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each get() runs on every injection, so whether MainActivity instances share a command,
    // basket or cache depends on each provider's scope.
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
    injectGetFoodItemsCommand(instance, getFoodItemsCommandProvider.get());
    injectCheckVersionAppCommand(instance, checkVersionAppCommandProvider.get());
    injectSettingsCommand(instance, settingsCommandProvider.get());
    injectBasket(instance, basketProvider.get());
    injectFoodItemsCache(instance, foodItemsCacheProvider.get());
  }

  /**
   * The static helpers take a ready value, so a test or another injector can set one field without
   * providers.
   */
  public static void injectGetFoodItemsCommand(MainActivity instance,
      GetFoodItemsCommand getFoodItemsCommand) {
    instance.getFoodItemsCommand = getFoodItemsCommand;
  }

  public static void injectCheckVersionAppCommand(MainActivity instance,
      CheckVersionAppCommand checkVersionAppCommand) {
    instance.checkVersionAppCommand = checkVersionAppCommand;
  }

  public static void injectSettingsCommand(MainActivity instance,
      GetSettingsCommand settingsCommand) {
    instance.settingsCommand = settingsCommand;
  }

  public static void injectBasket(MainActivity instance,
      Basket basket) {
    instance.basket = basket;
  }

  public static void injectFoodItemsCache(MainActivity instance,
      FoodItemsCache foodItemsCache) {
    instance.foodItemsCache = foodItemsCache;
  }
}
