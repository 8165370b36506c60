/*
 * Gives a ChangePasswordActivity its profileRepository. create or the constructor keeps a Provider
 * of UserRepository, and each injectMembers call takes one value from it and assigns it to the
 * field.
 */
package com.pelrator.pelrator.app.ui.profile;

import com.pelrator.pelrator.auth.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordActivityMembersInjector implements MembersInjector<ChangePasswordActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  public ChangePasswordActivityMembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<ChangePasswordActivity> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new ChangePasswordActivityMembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(ChangePasswordActivity instance) {
    // A null target fails at once with a NullPointerException, before the provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.profileRepository = userRepositoryProvider.get();
  }
}
