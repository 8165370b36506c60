/*
 * Declares the Retrofit endpoints for user info, profile, password change and avatar upload, each
 * returning an RxJava Single that emits the parsed reply once or an error.
 */
package com.pelrator.pelrator.data.net

import com.pelrator.pelrator.data.net.model.ChangePasswordRequest
import com.pelrator.pelrator.domain.model.ProfileResponse

import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part

interface UserApi {

    @GET("users/info/")
    fun getUser(): Single<UserResponse>

    /**
     * Uses the same path as getUser but with PUT, and the reply is parsed as the updated user.
     */
    @PUT("users/info/")
    fun update(@Body updateRequest: UpdateUserRequest): Single<UserResponse>

    @PUT("users/auth/updatePassword/")
    fun changePassword(@Body changePasswordRequest: ChangePasswordRequest): Single<MessageResponse>

    @GET("users/profile/")
    fun getProfile(): Single<ProfileResponse>

    /**
     * Sends the avatar as a single multipart part and reads the reply body as a plain String.
     */
    @Multipart
    @POST("users/image-uploader/")
    fun uploadAvatar(@Part file: MultipartBody.Part): Single<String>
}
