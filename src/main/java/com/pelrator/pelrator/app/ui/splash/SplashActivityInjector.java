/*
 * Supplies a SplashActivity's four injected fields, taking one value from each Provider per
 * injectMembers call.
 */
package com.pelrator.pelrator.app.ui.splash;

import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.util.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivityInjector implements MembersInjector<SplashActivity> {

    private final Provider<AppPreferences> sessionProvider;
    private final Provider<UserRepository> userProvider;
    private final Provider<CardSyncRepository> countryProvider;
    private final Provider<LanguageRepository> languageProvider;

    /**
     * Only stores the four providers; none is asked for a value until injection.
     */
    public SplashActivityInjector(Provider<AppPreferences> sessionProvider, Provider<UserRepository> userProvider, Provider<CardSyncRepository> countryProvider, Provider<LanguageRepository> languageProvider) {
        this.sessionProvider = sessionProvider;
        this.userProvider = userProvider;
        this.countryProvider = countryProvider;
        this.languageProvider = languageProvider;
    }

    /**
     * Static factory that wraps the constructor and returns the MembersInjector interface.
     */
    public static MembersInjector<SplashActivity> create(Provider<AppPreferences> sessionProvider, Provider<UserRepository> userProvider, Provider<CardSyncRepository> countryProvider, Provider<LanguageRepository> languageProvider) {
      return new SplashActivityInjector(sessionProvider, userProvider, countryProvider, languageProvider);
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        // A null target fails fast with a NullPointerException.
        if (instance == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are written in declaration order and each get runs on every call, so an unscoped
        // binding hands each activity a fresh instance; direct assignment works because these
        // fields are package-visible in SplashActivity.
        instance.appPreferences = sessionProvider.get();
        instance.userRepository = userProvider.get();
        instance.cardSyncRepository = countryProvider.get();
        instance.languageRepository = languageProvider.get();
    }
}
