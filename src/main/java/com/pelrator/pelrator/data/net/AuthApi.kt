/*
 * Declares the Retrofit endpoints for authentication: email login, registration, password reset,
 * and Facebook or Google sign-in. Each call POSTs a request body and emits one response as an
 * RxJava Single, which runs when subscribed. Both social logins take a SocialNetworkRequest and
 * return the same LoginResponse as email login.
 */
package com.pelrator.pelrator.data.net

import com.pelrator.pelrator.data.net.model.ForgotPasswordRequest
import com.pelrator.pelrator.data.net.model.ForgotPasswordResponse
import com.pelrator.pelrator.data.net.model.LoginRequest
import com.pelrator.pelrator.data.net.model.LoginResponse
import com.pelrator.pelrator.data.net.model.RegistrationRequest
import com.pelrator.pelrator.data.net.model.RegistrationResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {

    @POST("users/auth/login/")
    fun login(@Body body: LoginRequest): Single<LoginResponse>

    @POST("users/auth/register/")
    fun register(@Body body: RegistrationRequest): Single<RegistrationResponse>

    @POST("users/auth/forgotPassword/")
    fun forgotPassword(@Body body: ForgotPasswordRequest): Single<ForgotPasswordResponse>

    @POST("users/auth/facebook/")
    fun loginWithFacebook(@Body body: SocialNetworkRequest): Single<LoginResponse>

    @POST("users/auth/google/")
    fun loginWithGoogle(@Body body: SocialNetworkRequest): Single<LoginResponse>

}
