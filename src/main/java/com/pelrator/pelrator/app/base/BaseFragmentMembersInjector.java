package com.pelrator.pelrator.app.base;

import dagger.MembersInjector;

import i.b.t;

import javax.inject.Provider;

/**
 * Sets mainScheduler on an InjectableFragment and takes a value from the provider on every call.
 */
public final class BaseFragmentMembersInjector implements MembersInjector<InjectableFragment> {
  private final Provider<t> schedulerProvider;

  public BaseFragmentMembersInjector(Provider<t> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<InjectableFragment> create(Provider<t> schedulerProvider) {
    return new BaseFragmentMembersInjector(schedulerProvider);
  }

  @Override
  public void injectMembers(InjectableFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mainScheduler = schedulerProvider.get();
  }

  /**
   * Unlike injectMembers, this has no null check; a null instance throws on assignment.
   */
  public static void injectScheduler(InjectableFragment instance,
      Provider<t> schedulerProvider) {
    instance.mainScheduler = schedulerProvider.get();
  }
}
