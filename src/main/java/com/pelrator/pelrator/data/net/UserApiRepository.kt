/*
 * Implements UserService on top of UserApi, mapping replies through UserMapper into domain User
 * objects. Fetching the user also stores its level, practice option, photo URL and country in
 * AppPreferences before emitting it. Avatar uploads build a multipart part from a local file, and
 * password changes report only success or error.
 */
package com.pelrator.pelrator.data.net

import com.pelrator.pelrator.data.net.model.ChangePasswordRequest
import com.pelrator.pelrator.domain.model.ProfileResponse
import com.pelrator.pelrator.domain.model.User
import com.pelrator.pelrator.util.AppPreferences
import com.pelrator.pelrator.auth.UserMapper
import com.pelrator.pelrator.remote.UserService

import io.reactivex.Completable
import io.reactivex.Single

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class UserApiRepository(
        private val userApi: UserApi,
        private val prefUtils: AppPreferences
) : UserService {

    override fun getUser(): Single<User> {
        return userApi.getUser()
                .map { UserMapper.INSTANCE.toUser(it) }
                .flatMap { user ->
                    // Cache the user's settings locally before handing the user on
                    Single.fromCallable {
                        // The !! throws when the reply has no study language, and fromCallable
                        // turns that into an error from the Single, so no user is emitted.
                        prefUtils.languageLevel = user.studyLanguage!!.level.toInt()
                        prefUtils.setPracticeOptionByFlag(user.isReady)
                        prefUtils.remotePhoto = user.photoUrl
                        prefUtils.countryId = user.countryId
                        user
                    }
                }
    }

    override fun uploadAvatar(file: File): Single<String> {
        // Only the exact lowercase extension png gives image/png, so a file such as photo.PNG or
        // photo.webp is sent as image/jpeg.
        val mediaType = if (file.extension == "png") {
            "image/png"
        } else {
            "image/jpeg"
        }
        // The form field is named avatar and keeps the file's own name.
        val part = MultipartBody.Part.createFormData(
                "avatar",
                file.name,
                file.asRequestBody(mediaType.toMediaTypeOrNull())
        )
        return userApi.uploadAvatar(part)
    }

    override fun updateUser(user: User): Single<User> {
        return userApi.update(UserMapper.INSTANCE.toUpdateRequest(user))
            .map { UserMapper.INSTANCE.toUser(it) }
    }

    override fun changePassword(password: String): Completable {
        // ignoreElement drops the MessageResponse, so callers see only completion or the error.
        return userApi.changePassword(ChangePasswordRequest(password))
                .ignoreElement()
    }

    fun getProfile(): Single<ProfileResponse> {
        return userApi.getProfile()
    }

    fun createOrUpdateUser(user: User): Completable {
        throw UnsupportedOperationException()
    }
}
