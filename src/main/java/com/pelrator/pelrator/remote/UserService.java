/*
 * Declares remote user calls: fetch and update the user, upload an avatar file, change the
 * password.
 */
package com.pelrator.pelrator.remote;

import com.pelrator.pelrator.domain.model.User;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;

public interface UserService {

    Single<User> getUser();

    Single<String> uploadAvatar(File file);

    Single<User> updateUser(User user);

    Completable changePassword(String password);

}
