/*
 * Dagger members injector for RegistrationActivity: it keeps the four providers given to its
 * constructor or to create, and injectMembers pulls one value from each into the activity's fields
 * after checking that the activity is not null.
 */
package com.pelrator.pelrator.app.ui.registration;

import com.pelrator.pelrator.auth.AuthService;
import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.state.ToggleFlags;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills RegistrationActivity's four injected fields. Unlike the fragment injectors, it calls no
 * base injector. Provider names differ from their targets: analyticsTracker fills
 * toggleFlags, accountManager fills authService, lessonRepository fills wordImporter and
 * settingsStore fills appPreferences.
 */
public final class RegistrationActivityMembersInjector
    implements MembersInjector<RegistrationActivity> {
  private final Provider<ToggleFlags> analyticsTracker;

  private final Provider<AuthService> accountManager;

  private final Provider<CardSyncRepository> lessonRepository;

  private final Provider<AppPreferences> settingsStore;

  public RegistrationActivityMembersInjector(
      Provider<ToggleFlags> analyticsTracker,
      Provider<AuthService> accountManager,
      Provider<CardSyncRepository> lessonRepository,
      Provider<AppPreferences> settingsStore) {
    this.analyticsTracker = analyticsTracker;
    this.accountManager = accountManager;
    this.lessonRepository = lessonRepository;
    this.settingsStore = settingsStore;
  }

  public static MembersInjector<RegistrationActivity> create(
      Provider<ToggleFlags> analyticsTracker,
      Provider<AuthService> accountManager,
      Provider<CardSyncRepository> lessonRepository,
      Provider<AppPreferences> settingsStore) {
    return new RegistrationActivityMembersInjector(
        analyticsTracker, accountManager, lessonRepository, settingsStore);
  }

  @Override
  public void injectMembers(RegistrationActivity instance) {
    // Null is rejected before any provider is asked for a value, so a failed call leaves every
    // provider untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set one after another, and each get() is a separate call, so if one provider
    // throws, the fields assigned before it keep their new values and the later ones stay as they
    // were.
    instance.toggleFlags = analyticsTracker.get();
    instance.authService = accountManager.get();
    instance.wordImporter = lessonRepository.get();
    instance.appPreferences = settingsStore.get();
  }
}
