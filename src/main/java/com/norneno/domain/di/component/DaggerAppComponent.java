/*
 * Wires the app's object graph. The Builder collects three modules, the private constructor runs
 * initialize() to link provider objects into a dependency chain, and each inject() overload hands
 * its target to a private method that sets the target's fields through the member injector
 * classes. Context, Basket, UpdateDataService, FoodItemsCache and IFavoriteRepository are wrapped
 * in DoubleCheck, so each is created once per component and shared by every later injection. The
 * cache manager, async manager, controller, ChangeVersionAppManager and the commands are built
 * again on each request. build() refuses to create a component without an AppModule.
 */
package com.norneno.domain.di.component;

import android.content.Context;

import com.norneno.data.ws.services.NorneNoMessagingService;
import com.norneno.data.ws.services.NorneNoMessagingService_MembersInjector;
import com.norneno.data.ws.services.UpdateDataService;
import com.norneno.domain.Basket;
import com.norneno.domain.Globals;
import com.norneno.domain.Globals_MembersInjector;
import com.norneno.domain.background.NorneNoAsyncManager;
import com.norneno.domain.background.cache.INorneNoCacheManager;
import com.norneno.domain.cache.FoodItemsCache;
import com.norneno.domain.command.CheckVersionAppCommand;
import com.norneno.domain.command.GetAboutCommand;
import com.norneno.domain.command.GetAddressesCommand;
import com.norneno.domain.command.GetFavoriteItemsCommand_Factory;
import com.norneno.domain.command.GetFoodItemsCommand;
import com.norneno.domain.command.GetSettingsCommand;
import com.norneno.domain.controller.IController;
import com.norneno.domain.di.module.AppModule;
import com.norneno.domain.di.module.AppModule_ProvideContextFactory;
import com.norneno.domain.di.module.AppModule_ProvideUpdateDataServiceFactory;
import com.norneno.domain.di.module.AppModule_ProviderAsyncManagerFactory;
import com.norneno.domain.di.module.AppModule_ProviderBasketFactory;
import com.norneno.domain.di.module.AppModule_ProviderCacheManagerFactory;
import com.norneno.domain.di.module.AppModule_ProviderControllerFactory;
import com.norneno.domain.di.module.CacheModule;
import com.norneno.domain.di.module.CacheModule_ProvideFoodItemCacheFactory;
import com.norneno.domain.di.module.RepositoriesModule;
import com.norneno.domain.di.module.RepositoriesModule_ProviderFavoriteRepositoryFactory;
import com.norneno.domain.errorprocessor.PresentationErrorProcessor;
import com.norneno.domain.errorprocessor.PresentationErrorProcessor_MembersInjector;
import com.norneno.domain.managers.ChangeVersionAppManager;
import com.norneno.domain.repository.favorite.IFavoriteRepository;
import com.norneno.presentation.base.activity.NorneNoBaseActivity_MembersInjector;
import com.norneno.presentation.base.fragment.BaseFragment_MembersInjector;
import com.norneno.presentation.feature.about.fragment.AboutFragment;
import com.norneno.presentation.feature.about.fragment.AboutFragment_MembersInjector;
import com.norneno.presentation.feature.address.activity.AddressDetailsActivity;
import com.norneno.presentation.feature.address.activity.AddressListActivity;
import com.norneno.presentation.feature.address.activity.AddressListActivity_MembersInjector;
import com.norneno.presentation.feature.basket.fragment.BasketFragment;
import com.norneno.presentation.feature.chat.ChatMainFragment;
import com.norneno.presentation.feature.feedback.fragment.FeedBackListFragment;
import com.norneno.presentation.feature.history.activity.HistoryOrderDetailsActivity;
import com.norneno.presentation.feature.history.fragment.HistoryListFragment;
import com.norneno.presentation.feature.history.fragment.HistoryOrderDetailsFragment;
import com.norneno.presentation.feature.history.fragment.HistoryOrderDetailsFragment_MembersInjector;
import com.norneno.presentation.feature.locations.activity.LocationActivity;
import com.norneno.presentation.feature.locations.activity.LocationActivity_MembersInjector;
import com.norneno.presentation.feature.locations.activity.LocationListActivity;
import com.norneno.presentation.feature.locations.view.LocationView;
import com.norneno.presentation.feature.locations.view.LocationView_MembersInjector;
import com.norneno.presentation.feature.main.activity.MainActivity;
import com.norneno.presentation.feature.main.activity.MainActivity_MembersInjector;
import com.norneno.presentation.feature.main.fragment.EmptyFragment;
import com.norneno.presentation.feature.menu.fragment.MenuFragment;
import com.norneno.presentation.feature.menu.fragment.MenuFragment_MembersInjector;
import com.norneno.presentation.feature.modifiers.activity.ModifiersActivity;
import com.norneno.presentation.feature.modifiers.activity.ModifiersActivity_MembersInjector;
import com.norneno.presentation.feature.notification.fragment.NotificationListFragment;
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity;
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity_MembersInjector;
import com.norneno.presentation.feature.personalinfo.view.PersonalInfoViewContent;
import com.norneno.presentation.feature.personalinfo.view.PersonalInfoViewContent_MembersInjector;
import com.norneno.presentation.feature.sale.fragment.SalesFragment;
import com.norneno.presentation.feature.webpayment.activity.WebPaymentActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Copied from the builder so the private getters can call the module's proxy methods directly
   * instead of going through the factory fields.
   */
  private AppModule appModule;

  /**
   * Memoized by DoubleCheck, so every consumer in this component gets the same Context object;
   * most other providers and getters take this one as input.
   */
  private Provider<Context> provideContextProvider;

  /**
   * One Basket per component: fragments, activities, LocationView and the error processor all
   * receive the object this provider created on its first get().
   */
  private Provider<Basket> providerBasketProvider;

  /**
   * Not memoized: it is only an input to the async manager factory, and each get() asks the module
   * again.
   */
  private AppModule_ProviderCacheManagerFactory providerCacheManagerProvider;

  private AppModule_ProviderAsyncManagerFactory providerAsyncManagerProvider;

  /**
   * Not memoized. It is handed to the UpdateDataService factory as a provider rather than as one
   * controller object.
   */
  private AppModule_ProviderControllerFactory providerControllerProvider;

  /**
   * Memoized, so the messaging service and LocationActivity share one UpdateDataService.
   */
  private Provider<UpdateDataService> provideUpdateDataServiceProvider;

  /**
   * Memoized cache object shared by MainActivity, MenuFragment and HistoryOrderDetailsFragment.
   */
  private Provider<FoodItemsCache> provideFoodItemCacheProvider;

  /**
   * Plain factory with no memoizing; it exists so the favorite repository factory can be given a
   * source of commands.
   */
  private GetFavoriteItemsCommand_Factory getFavoriteItemsCommandProvider;

  /**
   * Memoized: the first MenuFragment injection creates the repository and later ones reuse it.
   */
  private Provider<IFavoriteRepository> providerFavoriteRepositoryProvider;

  /**
   * Private, so a component can only come from Builder.build(), which checks appModule and fills
   * in default modules before initialize() runs.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a new, empty Builder; appModule must be set on it before build().
   */
  public static Builder builder() {
    return new Builder();
  }


  /**
   * Calls the module method directly with the shared Context; nothing here caches the result, so
   * each call gets whatever the module returns for that call.
   */
  private INorneNoCacheManager getINorneNoCacheManager() {
    return AppModule_ProviderCacheManagerFactory.proxyProviderCacheManager(appModule, provideContextProvider.get());
  }

  /**
   * Asks for a cache manager through getINorneNoCacheManager() on every call and passes it to the
   * module.
   */
  private NorneNoAsyncManager getNorneNoAsyncManager() {
    return AppModule_ProviderAsyncManagerFactory.proxyProviderAsyncManager(appModule, getINorneNoCacheManager());
  }

  /**
   * Each call runs the whole chain: cache manager, then async manager, then controller, together
   * with the shared Context and Basket. So two injected targets get separate IController objects
   * unless the module itself hands back a shared one.
   */
  private IController getIController() {
    return AppModule_ProviderControllerFactory.proxyProviderController(appModule, provideContextProvider.get(), providerBasketProvider.get(), getNorneNoAsyncManager());
  }

  /**
   * Called only while injecting Globals; because it needs a controller, it also runs the full
   * controller chain.
   */
  private ChangeVersionAppManager getChangeVersionAppManager() {
    return new ChangeVersionAppManager(provideContextProvider.get(), getIController());
  }

  /**
   * The command getters are plain constructor calls with the shared Context, so each injection
   * receives its own command object.
   */
  private GetAboutCommand getGetAboutCommand() {
    return new GetAboutCommand(provideContextProvider.get());
  }

  /**
   * Used by MainActivity, MenuFragment and HistoryOrderDetailsFragment, each receiving a separate
   * instance.
   */
  private GetFoodItemsCommand getGetFoodItemsCommand() {
    return new GetFoodItemsCommand(provideContextProvider.get());
  }

  private CheckVersionAppCommand getCheckVersionAppCommand() {
    return new CheckVersionAppCommand(provideContextProvider.get());
  }

  private GetSettingsCommand getGetSettingsCommand() {
    return new GetSettingsCommand(provideContextProvider.get());
  }

  private GetAddressesCommand getGetAddressesCommand() {
    return new GetAddressesCommand(provideContextProvider.get());
  }

  /**
   * Runs once from the constructor, and the order of its steps is required. Each factory takes
   * providers assigned on earlier lines as arguments, so moving a line above the one that assigns
   * its input would pass a still-null field into the factory. For example,
   * providerControllerProvider needs the context, basket and async manager providers, all assigned
   * before it. cacheModule and repositoriesModule are read straight from the builder and are not
   * kept as fields.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
    this.appModule = builder.appModule;
    this.providerBasketProvider = DoubleCheck.provider(AppModule_ProviderBasketFactory.create(builder.appModule));
    this.providerCacheManagerProvider = AppModule_ProviderCacheManagerFactory.create(builder.appModule, provideContextProvider);
    this.providerAsyncManagerProvider = AppModule_ProviderAsyncManagerFactory.create(builder.appModule, providerCacheManagerProvider);
    this.providerControllerProvider = AppModule_ProviderControllerFactory.create(builder.appModule, provideContextProvider, providerBasketProvider, providerAsyncManagerProvider);
    // The service gets the controller factory itself, not a controller, and DoubleCheck ensures
    // the service is built only once.
    this.provideUpdateDataServiceProvider = DoubleCheck.provider(AppModule_ProvideUpdateDataServiceFactory.create(builder.appModule, provideContextProvider, providerControllerProvider));
    // builder.cacheModule is never null here, because build() replaces a missing one with a new
    // CacheModule.
    this.provideFoodItemCacheProvider = DoubleCheck.provider(CacheModule_ProvideFoodItemCacheFactory.create(builder.cacheModule));
    this.getFavoriteItemsCommandProvider = GetFavoriteItemsCommand_Factory.create(provideContextProvider);
    // The repository receives the async manager factory and the favorite command factory as
    // providers; since it is memoized, the providers it captured on first creation are the ones it
    // keeps.
    this.providerFavoriteRepositoryProvider = DoubleCheck.provider(RepositoriesModule_ProviderFavoriteRepositoryFactory.create(builder.repositoriesModule, provideContextProvider, providerAsyncManagerProvider, getFavoriteItemsCommandProvider));
  }

  /**
   * Each inject() overload forwards to its private method; the fields are set on the passed object
   * in place, and the returned reference is ignored.
   */
  @Override
  public void inject(Globals globals) {
    injectGlobals(globals);
  }

  @Override
  public void inject(PresentationErrorProcessor errorProcessor) {
    injectPresentationErrorProcessor(errorProcessor);
  }

  @Override
  public void inject(PersonalInfoViewContent personalInfoViewContent) {
    injectPersonalInfoViewContent(personalInfoViewContent);
  }

  @Override
  public void inject(NorneNoMessagingService norneNoMessagingService) {
    injectNorneNoMessagingService(norneNoMessagingService);
  }

  @Override
  public void inject(LocationView locationView) {
    injectLocationView(locationView);
  }

  @Override
  public void inject(BasketFragment basketFragment) {
    injectBasketFragment(basketFragment);
  }

  @Override
  public void inject(AboutFragment aboutFragment) {
    injectAboutFragment(aboutFragment);
  }

  @Override
  public void inject(FeedBackListFragment feedBackListFragment) {
    injectFeedBackListFragment(feedBackListFragment);
  }

  @Override
  public void inject(HistoryListFragment historyListFragment) {
    injectHistoryListFragment(historyListFragment);
  }

  @Override
  public void inject(HistoryOrderDetailsFragment historyOrderDetailsFragment) {
    injectHistoryOrderDetailsFragment(historyOrderDetailsFragment);
  }

  @Override
  public void inject(EmptyFragment emptyFragment) {
    injectEmptyFragment(emptyFragment);
  }

  @Override
  public void inject(NotificationListFragment notificationListFragment) {
    injectNotificationListFragment(notificationListFragment);
  }

  @Override
  public void inject(SalesFragment salesFragment) {
    injectSalesFragment(salesFragment);
  }

  @Override
  public void inject(ChatMainFragment chatMainFragment) {
    injectChatMainFragment(chatMainFragment);
  }

  @Override
  public void inject(MenuFragment menuFragment) {
    injectMenuFragment(menuFragment);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(HistoryOrderDetailsActivity historyOrderDetailsActivity) {
    injectHistoryOrderDetailsActivity(historyOrderDetailsActivity);
  }

  @Override
  public void inject(PersonalInfoActivity personalInfoActivity) {
    injectPersonalInfoActivity(personalInfoActivity);
  }

  @Override
  public void inject(LocationActivity locationActivity) {
    injectLocationActivity(locationActivity);
  }

  @Override
  public void inject(LocationListActivity locationListActivity) {
    injectLocationListActivity(locationListActivity);
  }

  @Override
  public void inject(WebPaymentActivity webPaymentActivity) {
    injectWebPaymentActivity(webPaymentActivity);
  }

  @Override
  public void inject(ModifiersActivity modifiersActivity) {
    injectModifiersActivity(modifiersActivity);
  }

  @Override
  public void inject(AddressListActivity addressListActivity) {
    injectAddressListActivity(addressListActivity);
  }

  @Override
  public void inject(AddressDetailsActivity addressDetailsActivity) {
    injectAddressDetailsActivity(addressDetailsActivity);
  }

  /**
   * Globals gets a new ChangeVersionAppManager, which holds a newly built controller.
   */
  private Globals injectGlobals(Globals instance) {
    Globals_MembersInjector.injectChangeVersionManager(instance, getChangeVersionAppManager());
    return instance;
  }

  /**
   * Needs only the shared Basket, so no controller chain is run for the error processor.
   */
  private PresentationErrorProcessor injectPresentationErrorProcessor(PresentationErrorProcessor instance) {
    PresentationErrorProcessor_MembersInjector.injectBasket(instance, providerBasketProvider.get());
    return instance;
  }

  /**
   * This view gets its own newly built controller, not one shared with its activity.
   */
  private PersonalInfoViewContent injectPersonalInfoViewContent(PersonalInfoViewContent instance) {
    PersonalInfoViewContent_MembersInjector.injectNorneNoController(instance, getIController());
    return instance;
  }

  /**
   * Gets the memoized UpdateDataService; whichever of this or a LocationActivity injection happens
   * first triggers its creation.
   */
  private NorneNoMessagingService injectNorneNoMessagingService(NorneNoMessagingService instance) {
    NorneNoMessagingService_MembersInjector.injectUpdateDataService(instance, provideUpdateDataServiceProvider.get());
    return instance;
  }

  /**
   * LocationView receives only the shared Basket.
   */
  private LocationView injectLocationView(LocationView instance) {
    LocationView_MembersInjector.injectBasket(instance, providerBasketProvider.get());
    return instance;
  }

  /**
   * Every fragment gets a controller and the shared Basket through BaseFragment_MembersInjector;
   * each fragment injection builds a separate controller.
   */
  private BasketFragment injectBasketFragment(BasketFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, getIController());
    BaseFragment_MembersInjector.injectBasket(instance, providerBasketProvider.get());
    return instance;
  }

  /**
   * Beyond the base fragment fields, AboutFragment gets a new GetAboutCommand.
   */
  private AboutFragment injectAboutFragment(AboutFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, getIController());
    BaseFragment_MembersInjector.injectBasket(instance, providerBasketProvider.get());
    AboutFragment_MembersInjector.injectGetAboutCommand(instance, getGetAboutCommand());
    return instance;
  }

  /**
   * FeedBackListFragment needs only the base fragment fields.
   */
  private FeedBackListFragment injectFeedBackListFragment(FeedBackListFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, getIController());
    BaseFragment_MembersInjector.injectBasket(instance, providerBasketProvider.get());
    return instance;
  }

  private HistoryListFragment injectHistoryListFragment(HistoryListFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, getIController());
    BaseFragment_MembersInjector.injectBasket(instance, providerBasketProvider.get());
    return instance;
  }

  /**
   * Besides the base fields, gets a new food items command and the same FoodItemsCache object that
   * MainActivity and MenuFragment hold, so data stored in that cache is seen by all three.
   */
  private HistoryOrderDetailsFragment injectHistoryOrderDetailsFragment(HistoryOrderDetailsFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, getIController());
    BaseFragment_MembersInjector.injectBasket(instance, providerBasketProvider.get());
    HistoryOrderDetailsFragment_MembersInjector.injectGetFoodItemsCommand(instance, getGetFoodItemsCommand());
    HistoryOrderDetailsFragment_MembersInjector.injectFoodItemsCache(instance, provideFoodItemCacheProvider.get());
    return instance;
  }

  /**
   * EmptyFragment, like NotificationListFragment, SalesFragment and ChatMainFragment below,
   * receives only the controller and Basket.
   */
  private EmptyFragment injectEmptyFragment(EmptyFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, getIController());
    BaseFragment_MembersInjector.injectBasket(instance, providerBasketProvider.get());
    return instance;
  }

  private NotificationListFragment injectNotificationListFragment(NotificationListFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, getIController());
    BaseFragment_MembersInjector.injectBasket(instance, providerBasketProvider.get());
    return instance;
  }

  private SalesFragment injectSalesFragment(SalesFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, getIController());
    BaseFragment_MembersInjector.injectBasket(instance, providerBasketProvider.get());
    return instance;
  }

  private ChatMainFragment injectChatMainFragment(ChatMainFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, getIController());
    BaseFragment_MembersInjector.injectBasket(instance, providerBasketProvider.get());
    return instance;
  }

  /**
   * MenuFragment takes more fields than any other fragment here: base fields, a new food items
   * command, the shared cache and the shared favorite repository, which its first injection
   * creates.
   */
  private MenuFragment injectMenuFragment(MenuFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, getIController());
    BaseFragment_MembersInjector.injectBasket(instance, providerBasketProvider.get());
    MenuFragment_MembersInjector.injectGetFoodItemsCommand(instance, getGetFoodItemsCommand());
    MenuFragment_MembersInjector.injectFoodItemsCache(instance, provideFoodItemCacheProvider.get());
    MenuFragment_MembersInjector.injectFavoriteRepository(instance, providerFavoriteRepositoryProvider.get());
    return instance;
  }

  /**
   * Controller first through the base activity injector, then three new commands plus the shared
   * Basket and FoodItemsCache.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, getIController());
    MainActivity_MembersInjector.injectGetFoodItemsCommand(instance, getGetFoodItemsCommand());
    MainActivity_MembersInjector.injectCheckVersionAppCommand(instance, getCheckVersionAppCommand());
    MainActivity_MembersInjector.injectSettingsCommand(instance, getGetSettingsCommand());
    MainActivity_MembersInjector.injectBasket(instance, providerBasketProvider.get());
    MainActivity_MembersInjector.injectFoodItemsCache(instance, provideFoodItemCacheProvider.get());
    return instance;
  }

  /**
   * Activities get their controller through NorneNoBaseActivity_MembersInjector; this one needs
   * nothing else.
   */
  private HistoryOrderDetailsActivity injectHistoryOrderDetailsActivity(HistoryOrderDetailsActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, getIController());
    return instance;
  }

  /**
   * Gets the controller and the shared Basket.
   */
  private PersonalInfoActivity injectPersonalInfoActivity(PersonalInfoActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, getIController());
    PersonalInfoActivity_MembersInjector.injectBasket(instance, providerBasketProvider.get());
    return instance;
  }

  /**
   * Besides the controller and Basket, this activity receives the memoized UpdateDataService,
   * creating it if the messaging service has not been injected yet.
   */
  private LocationActivity injectLocationActivity(LocationActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, getIController());
    LocationActivity_MembersInjector.injectBasket(instance, providerBasketProvider.get());
    // This is the same UpdateDataService instance that NorneNoMessagingService receives.
    LocationActivity_MembersInjector.injectUpdateDataService(instance, provideUpdateDataServiceProvider.get());
    return instance;
  }

  /**
   * Controller only.
   */
  private LocationListActivity injectLocationListActivity(LocationListActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, getIController());
    return instance;
  }

  /**
   * Controller only.
   */
  private WebPaymentActivity injectWebPaymentActivity(WebPaymentActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, getIController());
    return instance;
  }

  /**
   * Gets a controller and the same Basket the fragments use, so basket changes made here are seen
   * elsewhere in this component.
   */
  private ModifiersActivity injectModifiersActivity(ModifiersActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, getIController());
    ModifiersActivity_MembersInjector.injectBasket(instance, providerBasketProvider.get());
    return instance;
  }

  /**
   * Gets a controller and a new GetAddressesCommand.
   */
  private AddressListActivity injectAddressListActivity(AddressListActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, getIController());
    AddressListActivity_MembersInjector.injectGetAddressesCommand(instance, getGetAddressesCommand());
    return instance;
  }

  /**
   * Controller only.
   */
  private AddressDetailsActivity injectAddressDetailsActivity(AddressDetailsActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, getIController());
    return instance;
  }

  /**
   * Collects modules before construction; setters can be called in any order and repeatedly, with
   * the last value kept.
   */
  public static final class Builder {
    /**
     * Required; build() throws while it is still null.
     */
    private AppModule appModule;

    private CacheModule cacheModule;

    private RepositoriesModule repositoriesModule;

    private Builder() {
    }

    /**
     * Fills in defaults for the two optional modules by storing them on this builder, so a second
     * build() call reuses the same default module objects. Example: with only appModule set,
     * cacheModule and repositoriesModule become new instances here and then the component is
     * constructed.
     */
    public AppComponent build() {
      // Fails fast with an IllegalStateException naming AppModule's canonical class name, before
      // any provider is created.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (cacheModule == null) {
        this.cacheModule = new CacheModule();
      }
      if (repositoriesModule == null) {
        this.repositoriesModule = new RepositoriesModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * checkNotNull throws a NullPointerException on null, so a null module is rejected here
     * instead of reaching build().
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Optional; passing null throws here, and leaving it unset makes build() use a new
     * RepositoriesModule.
     */
    public Builder repositoriesModule(RepositoriesModule repositoriesModule) {
      this.repositoriesModule = Preconditions.checkNotNull(repositoriesModule);
      return this;
    }

    /**
     * Optional; passing null throws here, and leaving it unset makes build() use a new
     * CacheModule.
     */
    public Builder cacheModule(CacheModule cacheModule) {
      this.cacheModule = Preconditions.checkNotNull(cacheModule);
      return this;
    }
  }
}
