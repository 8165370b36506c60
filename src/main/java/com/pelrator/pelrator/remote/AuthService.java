package com.pelrator.pelrator.remote;

import i.b.b;

/**
 * Facebook and Google sign-in take the provider's token instead of credentials.
 */
public interface AuthService {
    b register(String email, String password, String firstName, String lastName);
    b login(String email, String password);
    b forgotPassword(String email);
    b loginWithFacebook(String token);
    b loginWithGoogle(String token);
}
