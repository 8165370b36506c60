package com.pelrator.pelrator.auth;

import com.pelrator.pelrator.remote.VerificationService;

import i.b.b;
import i.b.t;

public class VerifyUseCase {
    private final VerificationService verificationService;
    private final t observeScheduler;
    private final t subscribeScheduler;

    public VerifyUseCase(VerificationService verificationService, t observeScheduler, t subscribeScheduler) {
        this.verificationService = verificationService;
        this.observeScheduler = observeScheduler;
        this.subscribeScheduler = subscribeScheduler;
    }

    /**
     * Only forwards the call, applying both schedulers in the same order as UserRepository does.
     */
    public b verifyCredentials(String email, String password) {
        return verificationService.verify(email, password)
                .b(subscribeScheduler)
                .a(observeScheduler);
    }

}
