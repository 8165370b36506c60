/*
 * Gives a PlayerSettingsActivity its AppPreferences by writing one Provider value into its
 * settings field.
 */
package com.pelrator.pelrator.app.ui.settings;

import com.pelrator.pelrator.util.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerSettingsInjector implements MembersInjector<PlayerSettingsActivity> {
  private final Provider<AppPreferences> sessionProvider;

  public PlayerSettingsInjector(Provider<AppPreferences> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<PlayerSettingsActivity> create(Provider<AppPreferences> sessionProvider) {
    return new PlayerSettingsInjector(sessionProvider);
  }

  @Override
  public void injectMembers(PlayerSettingsActivity instance) {
    // Rejects a null activity with a NullPointerException before reading the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried once per injectMembers call.
    instance.settings = sessionProvider.get();
  }
}
