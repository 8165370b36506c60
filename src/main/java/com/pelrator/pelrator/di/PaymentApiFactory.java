/*
 * Dagger factory for PaymentApi: each get() pulls an ApiConnection from its provider and passes it
 * to DataModule.providePaymentApi, so whether the connection is shared depends on how that
 * provider is scoped.
 */
package com.pelrator.pelrator.di;

import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.PaymentApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentApiFactory implements Factory<PaymentApi> {

    private final Provider<ApiConnection> apiConnectionProvider;

    private final DataModule module;

    public PaymentApiFactory(DataModule module,
                             Provider<ApiConnection> apiConnectionProvider) {
        this.module = module;
        this.apiConnectionProvider = apiConnectionProvider;
    }

    public static Factory<PaymentApi> create(DataModule module,
                                             Provider<ApiConnection> apiConnectionProvider) {
        return new PaymentApiFactory(module, apiConnectionProvider);
    }

    @Override
    public PaymentApi get() {
        // Preconditions.checkNotNull turns a null from the module into a NullPointerException
        // carrying this message instead of handing null to the caller.
        return Preconditions.checkNotNull(
                module.providePaymentApi(
                        apiConnectionProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
