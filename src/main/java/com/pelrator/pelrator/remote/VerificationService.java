/*
 * Declares one remote check of an email and password pair.
 */
package com.pelrator.pelrator.remote;

import io.reactivex.Completable;

public interface VerificationService {

    Completable verify(String email, String password);

}
