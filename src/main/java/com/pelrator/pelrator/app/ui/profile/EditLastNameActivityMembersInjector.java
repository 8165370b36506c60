/*
 * Gives an EditLastNameActivity its profileRepository. The Provider of UserRepository passed to
 * create or the constructor is kept, and each injectMembers call gets a value from it and stores
 * it on the activity.
 */
package com.pelrator.pelrator.app.ui.profile;

import com.pelrator.pelrator.auth.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditLastNameActivityMembersInjector implements MembersInjector<EditLastNameActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  public EditLastNameActivityMembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<EditLastNameActivity> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new EditLastNameActivityMembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(EditLastNameActivity instance) {
    // A null activity throws a NullPointerException here, before any repository value is fetched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.profileRepository = userRepositoryProvider.get();
  }
}
