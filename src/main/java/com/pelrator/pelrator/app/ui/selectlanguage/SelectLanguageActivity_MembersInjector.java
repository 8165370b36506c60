/*
 * Fills the activity's eight injected fields from Dagger providers. create or the constructor
 * keeps one provider per dependency. injectMembers calls get on each provider and writes the
 * result straight into the activity's package-visible fields, which is why those fields are not
 * private and why this class is in the activity's package.
 */
package com.pelrator.pelrator.app.ui.selectlanguage;

import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.auth.CountryRepository;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.ContextHolder;
import com.pelrator.pelrator.util.LocaleMapper;
import com.pelrator.pelrator.state.ToggleFlags;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectLanguageActivity_MembersInjector
    implements MembersInjector<SelectLanguageActivity> {
  private final Provider<CardSyncRepository> wordImporterProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LanguageRepository> languageRepositoryProvider;

  private final Provider<CountryRepository> countryRepositoryProvider;

  private final Provider<AppPreferences> preferencesProvider;

  /**
   * Fills localeMapper, and configStoreProvider below fills contextHolder; these provider names
   * differ from the fields they fill.
   */
  private final Provider<LocaleMapper> localCacheProvider;

  private final Provider<ContextHolder> configStoreProvider;

  private final Provider<ToggleFlags> registrationCheckerProvider;

  /**
   * Only keeps the providers. get is called on every injectMembers call, so whether an instance is
   * shared depends on each provider.
   */
  public SelectLanguageActivity_MembersInjector(
      Provider<CardSyncRepository> wordImporterProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<LocaleMapper> localCacheProvider,
      Provider<ContextHolder> configStoreProvider,
      Provider<ToggleFlags> registrationCheckerProvider) {    this.wordImporterProvider = wordImporterProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.countryRepositoryProvider = countryRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.localCacheProvider = localCacheProvider;
    this.configStoreProvider = configStoreProvider;
    this.registrationCheckerProvider = registrationCheckerProvider;
  }

  /**
   * Same as the constructor; the argument order must match it, since every parameter is a Provider
   * and a swap would not fail to compile.
   */
  public static MembersInjector<SelectLanguageActivity> create(
      Provider<CardSyncRepository> wordImporterProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<LocaleMapper> localCacheProvider,
      Provider<ContextHolder> configStoreProvider,
      Provider<ToggleFlags> registrationCheckerProvider) {
    return new SelectLanguageActivity_MembersInjector(
        wordImporterProvider,
        userRepositoryProvider,
        languageRepositoryProvider,
        countryRepositoryProvider,
        preferencesProvider,
        localCacheProvider,
        configStoreProvider,
        registrationCheckerProvider);
  }

  @Override
  public void injectMembers(SelectLanguageActivity instance) {
    // Fails before any field is written, so a null instance never ends up half-injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every field is assigned here, including localeMapper and contextHolder, which the activity never
    // reads after injection.
    instance.wordImporter = wordImporterProvider.get();
    instance.userRepository = userRepositoryProvider.get();
    instance.languageRepository = languageRepositoryProvider.get();
    instance.countryRepository = countryRepositoryProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.localeMapper = localCacheProvider.get();
    instance.contextHolder = configStoreProvider.get();
    instance.registrationChecker = registrationCheckerProvider.get();
  }
}
