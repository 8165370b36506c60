package com.pelrator.pelrator.remote;

import io.reactivex.Completable;

/**
 * Facebook and Google sign-in take the provider's token instead of credentials.
 */
public interface AuthService {
    Completable register(String email, String password, String firstName, String lastName);
    Completable login(String email, String password);
    Completable forgotPassword(String email);
    Completable loginWithFacebook(String token);
    Completable loginWithGoogle(String token);
}
