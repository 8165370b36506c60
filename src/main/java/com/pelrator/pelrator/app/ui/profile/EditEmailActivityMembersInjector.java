/*
 * Fills the profileRepository field of an EditEmailActivity. The UserRepository Provider is
 * captured once at construction, and every injectMembers call reads a value from it for the
 * instance it is given.
 */
package com.pelrator.pelrator.app.ui.profile;

import com.pelrator.pelrator.auth.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditEmailActivityMembersInjector implements MembersInjector<EditEmailActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  public EditEmailActivityMembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<EditEmailActivity> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new EditEmailActivityMembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(EditEmailActivity instance) {
    // Rejects a null instance with a NullPointerException, so the provider is never touched for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.profileRepository = userRepositoryProvider.get();
  }
}
