/*
 * Fills the seven injectable fields of a LanguageCardsApplication from providers supplied at
 * construction. The static create method only calls the constructor. injectMembers calls each
 * provider's get once per injection and assigns the results in field order, so whether instances
 * are shared depends on each provider. The application's initializeInjector expects every field to
 * be set after injection, because onCreate reads the reminder fields right afterwards.
 */
package com.pelrator.pelrator;

import com.pelrator.pelrator.auth.AuthService;
import com.pelrator.pelrator.auth.CardSelectionInteractor;
import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.auth.StudySettings;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.util.LocaleMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LanguageCardsApplicationMembersInjector implements MembersInjector<LanguageCardsApplication> {
  /**
   * Source for the application's database field, which onTerminate closes.
   */
  private final Provider<DatabaseManager> databaseProvider;

  /**
   * Source for cardReminder, which gives the time of the notification with id 101.
   */
  private final Provider<StudySettings> reminderSchedulerProvider;

  /**
   * Source for autoLearningReminder, which gives the date of the notification with id 102.
   */
  private final Provider<CardSelectionInteractor> alarmSchedulerProvider;

  /**
   * Source for languagePreferences, which supplies the native and study languages for
   * text-to-speech.
   */
  private final Provider<LanguageRepository> languagePreferencesProvider;

  private final Provider<LocaleMapper> localeMapperProvider;

  /**
   * Source for syncManager, whose sync runs each time a logged-in user brings the app to the
   * foreground.
   */
  private final Provider<CardSyncRepository> syncManagerProvider;

  /**
   * Source for sessionPreferences, checked for login before any sync starts.
   */
  private final Provider<AuthService> sessionPreferencesProvider;

  /**
   * Providers are stored without checks, so a null provider only fails when injectMembers calls
   * it.
   */
  public LanguageCardsApplicationMembersInjector(Provider<DatabaseManager> databaseProvider,
      Provider<StudySettings> reminderSchedulerProvider,
      Provider<CardSelectionInteractor> alarmSchedulerProvider,
      Provider<LanguageRepository> languagePreferencesProvider,
      Provider<LocaleMapper> localeMapperProvider,
      Provider<CardSyncRepository> syncManagerProvider,
      Provider<AuthService> sessionPreferencesProvider) {
    this.databaseProvider = databaseProvider;
    this.reminderSchedulerProvider = reminderSchedulerProvider;
    this.alarmSchedulerProvider = alarmSchedulerProvider;
    this.languagePreferencesProvider = languagePreferencesProvider;
    this.localeMapperProvider = localeMapperProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
  }

  public static MembersInjector<LanguageCardsApplication> create(Provider<DatabaseManager> databaseProvider,
      Provider<StudySettings> reminderSchedulerProvider,
      Provider<CardSelectionInteractor> alarmSchedulerProvider,
      Provider<LanguageRepository> languagePreferencesProvider,
      Provider<LocaleMapper> localeMapperProvider,
      Provider<CardSyncRepository> syncManagerProvider,
      Provider<AuthService> sessionPreferencesProvider) {    return new LanguageCardsApplicationMembersInjector(databaseProvider, reminderSchedulerProvider, alarmSchedulerProvider, languagePreferencesProvider, localeMapperProvider, syncManagerProvider, sessionPreferencesProvider);
  }

  @Override
  public void injectMembers(LanguageCardsApplication instance) {
    // Rejects null before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a provider throws, the fields assigned before it stay set and the later ones stay null.
    instance.database = databaseProvider.get();
    instance.cardReminder = reminderSchedulerProvider.get();
    instance.autoLearningReminder = alarmSchedulerProvider.get();
    instance.languagePreferences = languagePreferencesProvider.get();
    instance.localeMapper = localeMapperProvider.get();
    instance.syncManager = syncManagerProvider.get();
    instance.sessionPreferences = sessionPreferencesProvider.get();
  }

}
