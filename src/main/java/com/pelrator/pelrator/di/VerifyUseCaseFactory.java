package com.pelrator.pelrator.di;

import com.pelrator.pelrator.auth.VerifyUseCase;
import com.pelrator.pelrator.remote.VerificationService;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds VerifyUseCase through UseCaseModule.providePaymentManager from a VerificationService and
 * two Scheduler values.
 */
public final class VerifyUseCaseFactory implements dagger.internal.Factory<VerifyUseCase> {
    private final UseCaseModule module;

    private final Provider<VerificationService> firstProvider;

    /**
     * Same type as backgroundSchedulerProvider, so only argument position distinguishes them.
     */
    private final Provider<Scheduler> mainSchedulerProvider;

    private final Provider<Scheduler> backgroundSchedulerProvider;

    public VerifyUseCaseFactory(UseCaseModule module, Provider<VerificationService> firstProvider, Provider<Scheduler> mainSchedulerProvider, Provider<Scheduler> backgroundSchedulerProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.mainSchedulerProvider = mainSchedulerProvider;
        this.backgroundSchedulerProvider = backgroundSchedulerProvider;
    }

    public static dagger.internal.Factory<VerifyUseCase> create(UseCaseModule module, Provider<VerificationService> firstProvider, Provider<Scheduler> mainSchedulerProvider, Provider<Scheduler> backgroundSchedulerProvider) {
        return new VerifyUseCaseFactory(module, firstProvider, mainSchedulerProvider, backgroundSchedulerProvider);
    }

    @Override
    public VerifyUseCase get() {
        // Argument order must match the module method exactly. Exchanging the two schedulers
        // compiles and silently swaps them.
        VerifyUseCase providePaymentManager = this.module.providePaymentManager(this.firstProvider.get(), this.mainSchedulerProvider.get(), this.backgroundSchedulerProvider.get());
        if (providePaymentManager != null) {
            return providePaymentManager;
        }
        // A null result is rejected at injection time.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
