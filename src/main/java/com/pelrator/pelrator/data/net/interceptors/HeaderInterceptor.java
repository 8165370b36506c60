package com.pelrator.pelrator.data.net.interceptors;

import android.text.TextUtils;

import com.pelrator.pelrator.util.AppPreferences;

import java.io.IOException;

import k.d0;
import k.f0;
import k.x;

/**
 * Adds an Authorization header with the JWT scheme to every request while a token is stored.
 */
public class HeaderInterceptor implements x {
    private static final String AUTHORIZATION = "Authorization";

    private AppPreferences prefUtils;

    public HeaderInterceptor(AppPreferences prefUtils) {
        this.prefUtils = prefUtils;
    }

    @Override
    public f0 intercept(x.a chain) throws IOException {
        // Read on every request, so a login or logout takes effect from the next call.
        String token = prefUtils.getToken();

        d0.a request = chain.request().g();

        // With a null or empty token the request goes out without the header.
        if(!TextUtils.isEmpty(token)) {
            request.a(AUTHORIZATION, "JWT " + token);
        }

        return chain.a(request.a());
    }
}
