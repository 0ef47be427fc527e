/*
 * Sets an AboutFragment's injected fields from three Dagger providers: first the controller and
 * basket that the base fragment declares, then the about command declared here.
 */
package com.norneno.presentation.feature.about.fragment;

import com.norneno.domain.Basket;
import com.norneno.domain.command.GetAboutCommand;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.fragment.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of an existing AboutFragment. It never constructs the instance.
 */
public final class AboutFragment_MembersInjector implements MembersInjector<AboutFragment> {
  /**
   * Each provider is asked for a value on every injection, so whether instances are shared depends
   * on their bindings.
   */
  private final Provider<IController> norneNoControllerProvider;

  private final Provider<Basket> basketProvider;

  private final Provider<GetAboutCommand> getAboutCommandProvider;

  public AboutFragment_MembersInjector(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider,
      Provider<GetAboutCommand> getAboutCommandProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
    this.basketProvider = basketProvider;
    this.getAboutCommandProvider = getAboutCommandProvider;
  }

  public static MembersInjector<AboutFragment> create(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider,
      Provider<GetAboutCommand> getAboutCommandProvider) {
    return new AboutFragment_MembersInjector(norneNoControllerProvider,
        basketProvider,
        getAboutCommandProvider);
  }

  @Override
  public void injectMembers(AboutFragment instance) {
    // The base fields are set first, through the base fragment's injector, and then this class's
    // own field.
    BaseFragment_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
    BaseFragment_MembersInjector.injectBasket(instance, basketProvider.get());
    injectGetAboutCommand(instance, getAboutCommandProvider.get());
  }

  /**
   * Public and static so the field can be set without a provider. It writes straight into the
   * lateinit field, which is why that field must not be private.
   */
  public static void injectGetAboutCommand(AboutFragment instance,
      GetAboutCommand getAboutCommand) {
    instance.getAboutCommand = getAboutCommand;
  }
}
