/*
 * Dagger factory that builds a new ApiConnection, and with it a new Retrofit and OkHttp client, on
 * every get call, taking the preferences from the provider each time.
 */
package com.pelrator.pelrator.data.net;

import com.pelrator.pelrator.util.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiConnection_Factory implements Factory<ApiConnection> {
  private final Provider<AppPreferences> prefUtilsProvider;

  public ApiConnection_Factory(Provider<AppPreferences> prefUtilsProvider) {
    this.prefUtilsProvider = prefUtilsProvider;
  }

  @Override
  public ApiConnection get() {
    return new ApiConnection(prefUtilsProvider.get());
  }

  public static Factory<ApiConnection> create(Provider<AppPreferences> prefUtilsProvider) {
    return new ApiConnection_Factory(prefUtilsProvider);
  }
}
