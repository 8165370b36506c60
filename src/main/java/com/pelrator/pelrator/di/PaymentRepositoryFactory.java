/*
 * Supplies a VerificationService to the dependency graph by handing the PaymentApi from the
 * injected provider to DataModule.providePaymentRepository.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.net.PaymentApi;
import com.pelrator.pelrator.remote.VerificationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentRepositoryFactory implements Factory<VerificationService> {
  private final DataModule module;

  private final Provider<PaymentApi> paymentApiProvider;

  /**
   * Only stores the module and the provider, and the static create() builds the same object, so
   * nothing is requested until get() runs.
   */
  public PaymentRepositoryFactory(
      DataModule module, Provider<PaymentApi> paymentApiProvider) {
    this.module = module;
    this.paymentApiProvider = paymentApiProvider;
  }

  @Override
  public VerificationService get() {
    // A null from the module throws NullPointerException with the message below instead of
    // reaching callers.
    return Preconditions.checkNotNull(
        module.providePaymentRepository(paymentApiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VerificationService> create(
      DataModule module, Provider<PaymentApi> paymentApiProvider) {
    return new PaymentRepositoryFactory(module, paymentApiProvider);
  }
}
