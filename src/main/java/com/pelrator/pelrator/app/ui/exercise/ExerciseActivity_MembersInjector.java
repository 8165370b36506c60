/*
 * Each injectMembers call takes one UserRepository and one StudySettings from their providers and
 * writes them into the activity's fields. The activity then uses StudySettings to load the
 * exercise and to record its progress.
 */
package com.pelrator.pelrator.app.ui.exercise;

import com.pelrator.pelrator.auth.StudySettings;
import com.pelrator.pelrator.auth.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the two injected fields of ExerciseActivity. It holds no state beyond the providers.
 */
public final class ExerciseActivity_MembersInjector implements MembersInjector<ExerciseActivity> {
    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<StudySettings> studySettingsProvider;

    public ExerciseActivity_MembersInjector(Provider<UserRepository> userRepositoryProvider, Provider<StudySettings> studySettingsProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
        this.studySettingsProvider = studySettingsProvider;
    }

    /**
     * Takes the same two providers, in the same order, as the constructor.
     */
    public static MembersInjector<ExerciseActivity> create(Provider<UserRepository> userRepositoryProvider, Provider<StudySettings> studySettingsProvider) {
      return new ExerciseActivity_MembersInjector(userRepositoryProvider, studySettingsProvider);
    }

    @Override
    public void injectMembers(ExerciseActivity instance) {
        // A null instance throws before either provider is asked for a value.
        if (instance == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.userRepository = userRepositoryProvider.get();
        instance.studySettings = studySettingsProvider.get();
    }
}
