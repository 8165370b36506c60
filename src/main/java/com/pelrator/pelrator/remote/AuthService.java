/*
 * Declares remote account calls: registration, email login, a forgot-password request, and token
 * login with Facebook or Google.
 */
package com.pelrator.pelrator.remote;

import io.reactivex.Completable;

public interface AuthService {
    Completable register(String firstName, String lastName, String email, String password);
    Completable login(String email, String password);
    Completable forgotPassword(String email);
    Completable loginWithFacebook(String token);
    Completable loginWithGoogle(String token);
}
