package com.pelrator.pelrator.di;

import com.pelrator.pelrator.auth.VerifyUseCase;
import com.pelrator.pelrator.remote.VerificationService;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds VerifyUseCase through UseCaseModule.providePaymentManager from a VerificationService and
 * two t values.
 */
public final class ManagerFactory implements dagger.internal.Factory<VerifyUseCase> {
    private final UseCaseModule module;

    private final Provider<VerificationService> firstProvider;

    /**
     * Shares type t with mainSchedulerProvider, so only argument position distinguishes them.
     */
    private final Provider<Scheduler> backgroundSchedulerProvider;

    private final Provider<Scheduler> mainSchedulerProvider;

    public ManagerFactory(UseCaseModule module, Provider<VerificationService> firstProvider, Provider<Scheduler> backgroundSchedulerProvider, Provider<Scheduler> mainSchedulerProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.backgroundSchedulerProvider = backgroundSchedulerProvider;
        this.mainSchedulerProvider = mainSchedulerProvider;
    }

    public static dagger.internal.Factory<VerifyUseCase> create(UseCaseModule module, Provider<VerificationService> firstProvider, Provider<Scheduler> backgroundSchedulerProvider, Provider<Scheduler> mainSchedulerProvider) {
        return new ManagerFactory(module, firstProvider, backgroundSchedulerProvider, mainSchedulerProvider);
    }

    @Override
    public VerifyUseCase get() {
        // Argument order must match the module method exactly. Exchanging the two t arguments
        // compiles and silently swaps them.
        VerifyUseCase providePaymentManager = this.module.providePaymentManager(this.firstProvider.get(), this.backgroundSchedulerProvider.get(), this.mainSchedulerProvider.get());
        if (providePaymentManager != null) {
            return providePaymentManager;
        }
        // A null result is rejected at injection time.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
