/*
 * Dagger members injector for ExercisesTimeFragment. The constructor, or the static create factory
 * that only forwards to it, stores eight providers. injectMembers later rejects a null fragment,
 * hands the scheduler provider to the base fragment injector, and then draws one value from each
 * remaining provider into a fragment field. Each injectMembers call invokes get() on every
 * provider again, so a second injection overwrites the fields with whatever the providers return
 * at that time.
 */
package com.pelrator.pelrator.app.ui.registration;

import com.pelrator.pelrator.app.base.BaseFragmentMembersInjector;
import com.pelrator.pelrator.auth.CardSelectionInteractor;
import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.auth.NotificationScheduler;
import com.pelrator.pelrator.auth.StudySettings;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.util.AppPreferences;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Fills ExercisesTimeFragment's injected fields from eight providers. The provider field names do
 * not match the fragment fields they feed. The assignments in injectMembers are the only mapping:
 * settingsStore fills appPreferences, lessonRepository fills wordImporter and reviewScheduler fills
 * tableExerciseSettings.
 */
public final class ExercisesTimeFragmentMembersInjector
    implements MembersInjector<ExercisesTimeFragment> {
  private final Provider<Scheduler> scheduler;

  private final Provider<AppPreferences> settingsStore;

  private final Provider<CardSyncRepository> lessonRepository;

  private final Provider<UserRepository> dictionaryRepository;

  private final Provider<LanguageRepository> statsRepository;

  private final Provider<NotificationScheduler> sessionRepository;

  private final Provider<CardSelectionInteractor> userPreferences;

  private final Provider<StudySettings> reviewScheduler;

  /**
   * Providers are stored as given, with no null checks, so a null provider only shows up when
   * injectMembers calls get() on it.
   */
  public ExercisesTimeFragmentMembersInjector(
      Provider<Scheduler> scheduler,
      Provider<AppPreferences> settingsStore,
      Provider<CardSyncRepository> lessonRepository,
      Provider<UserRepository> dictionaryRepository,
      Provider<LanguageRepository> statsRepository,
      Provider<NotificationScheduler> sessionRepository,
      Provider<CardSelectionInteractor> userPreferences,
      Provider<StudySettings> reviewScheduler) {
    this.scheduler = scheduler;
    this.settingsStore = settingsStore;
    this.lessonRepository = lessonRepository;
    this.dictionaryRepository = dictionaryRepository;
    this.statsRepository = statsRepository;
    this.sessionRepository = sessionRepository;
    this.userPreferences = userPreferences;
    this.reviewScheduler = reviewScheduler;
  }

  /**
   * Takes the same parameters in the same order as the constructor and only returns the new
   * injector typed as a MembersInjector.
   */
  public static MembersInjector<ExercisesTimeFragment> create(
      Provider<Scheduler> scheduler,
      Provider<AppPreferences> settingsStore,
      Provider<CardSyncRepository> lessonRepository,
      Provider<UserRepository> dictionaryRepository,
      Provider<LanguageRepository> statsRepository,
      Provider<NotificationScheduler> sessionRepository,
      Provider<CardSelectionInteractor> userPreferences,
      Provider<StudySettings> reviewScheduler) {
    return new ExercisesTimeFragmentMembersInjector(
        scheduler,
        settingsStore,
        lessonRepository,
        dictionaryRepository,
        statsRepository,
        sessionRepository,
        userPreferences,
        reviewScheduler);
  }

  @Override
  public void injectMembers(ExercisesTimeFragment instance) {
    // A null target fails with a NullPointerException before any provider is touched, so no get()
    // runs for a bad call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class's field is filled first, through the shared base injector, before any of this
    // fragment's own fields.
    BaseFragmentMembersInjector.injectScheduler(instance, scheduler);
    instance.appPreferences = settingsStore.get();
    instance.wordImporter = lessonRepository.get();
    // dictionaryRepository fills userRepository, statsRepository fills languageRepository and
    // sessionRepository fills exerciseScheduler. Follow the assignment, not the name.
    instance.userRepository = dictionaryRepository.get();
    instance.languageRepository = statsRepository.get();
    instance.exerciseScheduler = sessionRepository.get();
    // userPreferences is the one mapping that is not spelled out above: it feeds exerciseSettings
    // with the CardSelectionInteractor.
    instance.exerciseSettings = userPreferences.get();
    instance.tableExerciseSettings = reviewScheduler.get();
  }
}
