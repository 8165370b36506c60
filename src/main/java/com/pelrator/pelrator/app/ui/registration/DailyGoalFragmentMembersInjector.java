/*
 * Dagger members injector for DailyGoalFragment: create wraps two providers into an instance, and
 * injectMembers copies values from them into the fragment's fields once the fragment exists.
 */
package com.pelrator.pelrator.app.ui.registration;

import com.pelrator.pelrator.app.base.BaseFragmentMembersInjector;
import com.pelrator.pelrator.auth.CardSelectionInteractor;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Fills DailyGoalFragment's injected fields. The base fragment's scheduler is set first, then
 * cardSelectionInteractor.
 */
public final class DailyGoalFragmentMembersInjector implements MembersInjector<DailyGoalFragment> {
  private final Provider<Scheduler> scheduler;

  /**
   * Despite its name, this provider supplies the CardSelectionInteractor that is written to the
   * fragment's cardSelectionInteractor field.
   */
  private final Provider<CardSelectionInteractor> preferences;

  public DailyGoalFragmentMembersInjector(
      Provider<Scheduler> scheduler, Provider<CardSelectionInteractor> preferences) {
    this.scheduler = scheduler;
    this.preferences = preferences;
  }

  public static MembersInjector<DailyGoalFragment> create(
      Provider<Scheduler> scheduler, Provider<CardSelectionInteractor> preferences) {
    return new DailyGoalFragmentMembersInjector(scheduler, preferences);
  }

  @Override
  public void injectMembers(DailyGoalFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The scheduler provider itself, not a value drawn from it, is handed to the shared base
    // injector, so when and how it is resolved is decided there.
    BaseFragmentMembersInjector.injectScheduler(instance, scheduler);
    instance.cardSelectionInteractor = preferences.get();
  }
}
