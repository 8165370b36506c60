/*
 * Dagger members injector that sets InjectableFragment.mainScheduler from a provider.
 * injectMembers rejects a null instance and then calls the provider once per injection. The static
 * injectScheduler makes the same assignment without the null check.
 */
package com.pelrator.pelrator.app.base;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class BaseFragmentMembersInjector implements MembersInjector<InjectableFragment> {
  private final Provider<Scheduler> schedulerProvider;

  public BaseFragmentMembersInjector(Provider<Scheduler> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<InjectableFragment> create(Provider<Scheduler> schedulerProvider) {
    return new BaseFragmentMembersInjector(schedulerProvider);
  }

  @Override
  public void injectMembers(InjectableFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mainScheduler = schedulerProvider.get();
  }

  public static void injectScheduler(InjectableFragment instance,
      Provider<Scheduler> schedulerProvider) {
    instance.mainScheduler = schedulerProvider.get();
  }
}
