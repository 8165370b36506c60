package com.pelrator.pelrator.remote;

import i.b.b;

public interface VerificationService {

    /**
     * VerifyUseCase.verifyCredentials forwards its email and password here unchanged.
     */
    b verify(String email, String password);

}
