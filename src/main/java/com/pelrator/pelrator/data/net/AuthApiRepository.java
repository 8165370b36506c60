/*
 * Implements the auth service over AuthApi: each call becomes a request object, and the response
 * is reduced to a Completable. Login, registration and both token-based social logins save the
 * returned token in AppPreferences, where HeaderInterceptor reads it for later requests. A
 * password reset saves nothing.
 */
package com.pelrator.pelrator.data.net;

import com.pelrator.pelrator.remote.AuthService;
import com.pelrator.pelrator.data.net.model.ForgotPasswordRequest;
import com.pelrator.pelrator.data.net.model.LoginRequest;
import com.pelrator.pelrator.data.net.model.RegistrationRequest;
import com.pelrator.pelrator.util.AppPreferences;

import io.reactivex.Completable;

public class AuthApiRepository implements AuthService {
    private final AuthApi authApi;
    private final AppPreferences prefUtils;

    public AuthApiRepository(AuthApi authApi, AppPreferences prefUtils) {
        this.authApi = authApi;
        this.prefUtils = prefUtils;
    }

    /**
     * doOnSuccess runs before the value is dropped and before subscribers see completion, so the
     * token is already stored when onComplete fires. A failed call errors without touching the
     * stored token.
     */
    @Override
    public Completable login(String user, String password) {
        return authApi.login(new LoginRequest(user, password))
                .doOnSuccess(response -> prefUtils.setToken(response.getToken()))
                .ignoreElement();
    }

    @Override
    public Completable register(String firstName, String lastName, String email, String password) {
        return authApi.register(new RegistrationRequest(firstName, lastName, email, password))
                .doOnSuccess(response -> prefUtils.setToken(response.getToken()))
                .ignoreElement();
    }

    /**
     * Only completion or error is passed on; the response content is discarded.
     */
    @Override
    public Completable forgotPassword(String email) {
        return authApi.forgotPassword(new ForgotPasswordRequest(email)).ignoreElement();
    }

    @Override
    public Completable loginWithFacebook(String token) {
        return authApi.loginWithFacebook(new SocialNetworkRequest(token))
                .doOnSuccess(response -> prefUtils.setToken(response.getToken()))
                .ignoreElement();
    }

    @Override
    public Completable loginWithGoogle(String token) {
        return authApi.loginWithGoogle(new SocialNetworkRequest(token))
                .doOnSuccess(response -> prefUtils.setToken(response.getToken()))
                .ignoreElement();
    }
}
