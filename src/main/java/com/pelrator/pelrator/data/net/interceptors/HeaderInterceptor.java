/*
 * OkHttp interceptor that adds an Authorization header, built from the stored token, to each
 * outgoing request.
 */
package com.pelrator.pelrator.data.net.interceptors;

import android.text.TextUtils;

import com.pelrator.pelrator.util.AppPreferences;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

public class HeaderInterceptor implements Interceptor {
    private static final String AUTHORIZATION = "Authorization";

    private AppPreferences prefUtils;

    public HeaderInterceptor(AppPreferences prefUtils) {
        this.prefUtils = prefUtils;
    }

    /**
     * The token is read on every request, so one saved after login applies to the next call
     * without rebuilding the client. A token "abc" becomes "JWT abc"; a null or empty token leaves
     * the request unchanged.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String token = prefUtils.getToken();

        Request.Builder request = chain.request().newBuilder();

        if(!TextUtils.isEmpty(token)) {
            request.addHeader(AUTHORIZATION, "JWT " + token);
        }

        return chain.proceed(request.build());
    }
}
