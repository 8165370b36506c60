/*
 * Checks an email and password against VerificationService and returns the Completable result with
 * the constructor's two schedulers applied.
 */
package com.pelrator.pelrator.auth;

import com.pelrator.pelrator.remote.VerificationService;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

public class VerifyUseCase {
    private final VerificationService verificationService;
    private final Scheduler observeScheduler;
    private final Scheduler subscribeScheduler;

    public VerifyUseCase(VerificationService verificationService, Scheduler observeScheduler, Scheduler subscribeScheduler) {
        this.verificationService = verificationService;
        this.observeScheduler = observeScheduler;
        this.subscribeScheduler = subscribeScheduler;
    }

    public Completable verifyCredentials(String email, String password) {
        // Work runs on subscribeScheduler once subscribed, and completion or error arrives on
        // observeScheduler, so callers need not add schedulers.
        return verificationService.verify(email, password)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

}
