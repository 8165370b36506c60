/*
 * Supplies the BillingManager binding by reading a Context and a VerifyUseCase from their
 * providers and passing both to DeviceModule.provideDevice on every get(). It does no caching of
 * its own.
 */
package com.pelrator.pelrator.di;

import android.content.Context;

import com.pelrator.pelrator.auth.VerifyUseCase;
import com.pelrator.pelrator.device.BillingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceModule_ProvideDeviceFactory implements Factory<BillingManager> {
  private final DeviceModule deviceModule;

  private final Provider<Context> contextProvider;

  private final Provider<VerifyUseCase> billingStoreProvider;

  public DeviceModule_ProvideDeviceFactory(DeviceModule deviceModule, Provider<Context> contextProvider, Provider<VerifyUseCase> billingStoreProvider) {
    this.deviceModule = deviceModule;
    this.contextProvider = contextProvider;
    this.billingStoreProvider = billingStoreProvider;
  }

  @Override
  public BillingManager get() {
    // Both providers are read on each call. AppComponentImpl memoizes them, so only provideDevice
    // runs again.
    BillingManager provided = deviceModule.provideDevice(contextProvider.get(), billingStoreProvider.get());
    // A null from provideDevice throws with this message here instead of reaching the injected
    // dialog.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BillingManager> create(DeviceModule deviceModule, Provider<Context> contextProvider, Provider<VerifyUseCase> billingStoreProvider) {
    return new DeviceModule_ProvideDeviceFactory(deviceModule, contextProvider, billingStoreProvider);
  }
}
