package com.pelrator.pelrator.data.net;

import com.pelrator.pelrator.auth.remote.AuthRepository;
import com.pelrator.pelrator.data.net.model.ForgotPasswordRequest;
import com.pelrator.pelrator.data.net.model.LoginRequest;
import com.pelrator.pelrator.data.net.model.RegistrationRequest;
import com.pelrator.pelrator.util.AppPreferences;

import i.b.b;

/**
 * Login, registration and both social sign-ins save the returned token in preferences.
 * HeaderInterceptor then attaches it to later requests.
 */
public class AuthApiRepository implements AuthRepository {
    private final AuthApi authApi;
    private final AppPreferences prefUtils;

    public AuthApiRepository(AuthApi authApi, AppPreferences prefUtils) {
        this.authApi = authApi;
        this.prefUtils = prefUtils;
    }

    @Override
    public b login(String user, String password) {
        return authApi.login(new LoginRequest(user, password))
                .a(response -> prefUtils.setToken(response.getToken()))
                .d();
    }

    @Override
    public b register(String firstName, String lastName, String email, String password) {
        return authApi.register(new RegistrationRequest(firstName, lastName, email, password))
                .a(response -> prefUtils.setToken(response.getToken()))
                .d();
    }

    @Override
    public b forgotPassword(String email) {
        // No token is stored, because this call doesn't sign the user in.
        return authApi.forgotPassword(new ForgotPasswordRequest(email)).d();
    }

    @Override
    public b loginWithFacebook(String token) {
        return authApi.loginWithFacebook(new SocialNetworkRequest(token))
                .a(response -> prefUtils.setToken(response.getToken()))
                .d();
    }

    @Override
    public b loginWithGoogle(String token) {
        return authApi.loginWithGoogle(new SocialNetworkRequest(token))
                .a(response -> prefUtils.setToken(response.getToken()))
                .d();
    }
}
