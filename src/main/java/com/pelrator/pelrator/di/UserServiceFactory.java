/*
 * Supplies a UserService to Dagger. On each get call it pulls a UserApi and the AppPreferences
 * from their providers and passes both to the DataModule's provideUserRepository. The static
 * create method builds the same factory as the constructor does.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.data.net.UserApi;
import com.pelrator.pelrator.remote.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserServiceFactory implements Factory<UserService> {
  private final DataModule module;

  private final Provider<UserApi> userApiProvider;

  /**
   * Supplies the AppPreferences that provideUserRepository receives as its second argument.
   */
  private final Provider<AppPreferences> contextStoreProvider;

  public UserServiceFactory(
      DataModule module,
      Provider<UserApi> userApiProvider,
      Provider<AppPreferences> contextStoreProvider) {
    this.module = module;
    this.userApiProvider = userApiProvider;
    this.contextStoreProvider = contextStoreProvider;
  }

  @Override
  public UserService get() {
    // A null from the module fails here with an exception.
    return Preconditions.checkNotNull(
        module.provideUserRepository(userApiProvider.get(), contextStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserService> create(
      DataModule module,
      Provider<UserApi> userApiProvider,
      Provider<AppPreferences> contextStoreProvider) {
    return new UserServiceFactory(module, userApiProvider, contextStoreProvider);
  }
}
