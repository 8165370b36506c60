/*
 * Sets the profileRepository field on an EditNameActivity. It holds one Provider of UserRepository
 * from construction and asks it for a value on every injectMembers call.
 */
package com.pelrator.pelrator.app.ui.profile;

import com.pelrator.pelrator.auth.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditNameActivityMembersInjector implements MembersInjector<EditNameActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  public EditNameActivityMembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<EditNameActivity> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new EditNameActivityMembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(EditNameActivity instance) {
    // Fails with a NullPointerException on a null target, before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.profileRepository = userRepositoryProvider.get();
  }
}
