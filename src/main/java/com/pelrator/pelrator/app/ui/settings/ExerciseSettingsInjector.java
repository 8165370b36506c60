/*
 * Fills the three dependency fields of an ExerciseSettingsActivity by pulling one value from each
 * supplied Provider when injectMembers is called.
 */
package com.pelrator.pelrator.app.ui.settings;

import com.pelrator.pelrator.auth.DictionarySyncInteractor;
import com.pelrator.pelrator.auth.StudySettings;
import com.pelrator.pelrator.auth.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExerciseSettingsInjector implements MembersInjector<ExerciseSettingsActivity> {
    private final Provider<UserRepository> premiumManagerProvider;

    private final Provider<StudySettings> exercisePreferencesProvider;

    private final Provider<DictionarySyncInteractor> dictionaryRepositoryProvider;

    /**
     * Only stores the providers; nothing is fetched from them until injectMembers runs.
     */
    public ExerciseSettingsInjector(Provider<UserRepository> premiumManagerProvider, Provider<StudySettings> exercisePreferencesProvider, Provider<DictionarySyncInteractor> dictionaryRepositoryProvider) {
        this.premiumManagerProvider = premiumManagerProvider;
        this.exercisePreferencesProvider = exercisePreferencesProvider;
        this.dictionaryRepositoryProvider = dictionaryRepositoryProvider;
    }

    /**
     * Static factory equal to the constructor, returned as the MembersInjector interface type.
     */
    public static MembersInjector<ExerciseSettingsActivity> create(Provider<UserRepository> premiumManagerProvider, Provider<StudySettings> exercisePreferencesProvider, Provider<DictionarySyncInteractor> dictionaryRepositoryProvider) {
      return new ExerciseSettingsInjector(premiumManagerProvider, exercisePreferencesProvider, dictionaryRepositoryProvider);
    }

    @Override
    public void injectMembers(ExerciseSettingsActivity instance) {
        // A null activity fails at once with a NullPointerException instead of on the first field
        // write.
        if (instance == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each get call is made again on every injection, so whether two activities share an
        // instance depends on how each binding is scoped; the fields are assigned directly, so
        // they must be visible from this package.
        instance.premiumManager = premiumManagerProvider.get();
        instance.exercisePreferences = exercisePreferencesProvider.get();
        instance.dictionaryRepository = dictionaryRepositoryProvider.get();
    }
}
