package com.pelrator.pelrator.remote;

import com.pelrator.pelrator.domain.model.User;

import i.b.b;
import i.b.u;

import java.io.File;

public interface UserService {

    u<User> getUser();

    u<String> uploadAvatar(File file);

    /**
     * UserRepository stores the User returned here, not the one sent.
     */
    u<User> updateUser(User user);

    b changePassword(String password);

}
