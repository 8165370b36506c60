/*
 * Converts between the User domain model and network types. toUpdateRequest copies a User's
 * profile fields into an UpdateUserRequest, and toUser builds a User from a UserResponse, putting
 * defaults in place of missing values. The single instance is created in the static initializer,
 * and the constructor is private.
 */
package com.pelrator.pelrator.auth;

import com.pelrator.pelrator.data.net.UpdateUserRequest;
import com.pelrator.pelrator.data.net.UserResponse;
import com.pelrator.pelrator.domain.model.StudyLanguage;
import com.pelrator.pelrator.domain.model.User;

public final class UserMapper {
    public static final UserMapper INSTANCE;

    public final UpdateUserRequest toUpdateRequest(User user) {
        String firstName = user.getFirstName();
        String lastName = user.getLastName();
        String email = user.getEmail();
        long countryId = user.getCountryId();
        String birthday = user.getBirthday();
        String sex = user.getSex();
        long nativeLanguageId = user.getNativeLanguageId();
        StudyLanguage studyLanguage = user.getStudyLanguage();
        boolean ready = user.isReady();
        // The constructor takes sex and birthday before countryId, unlike the order they are read
        // above; keep this argument order when editing.
        return new UpdateUserRequest(firstName, lastName, email, sex, birthday, countryId, nativeLanguageId, studyLanguage, ready);
    }

    public final User toUser(UserResponse response) {
        String email = response.getEmail();
        // Null text fields (email, first and last name, sex) become empty strings.
        if (email == null) {
            email = "";
        }

        String firstName = response.getFirstName();
        if (firstName == null) {
            firstName = "";
        }

        String lastName = response.getLastName();
        if (lastName == null) {
            lastName = "";
        }

        String birthdate = response.getBirthday();
        Long responseCountryId = response.getCountryId();
        // A missing country id becomes -1, as do a missing native language id and both ids of a
        // missing StudyLanguage.
        long countryId = responseCountryId != null ? responseCountryId.longValue() : -1L;
        StudyLanguage studyLanguage = response.getStudyLanguage();
        if (studyLanguage == null) {
            studyLanguage = new StudyLanguage(-1L, -1L);
        }

        Long responseNativeLanguageId = response.getNativeLanguageId();
        long nativeLanguageId = responseNativeLanguageId != null ? responseNativeLanguageId.longValue() : -1L;
        String sex = response.getSex();
        if (sex == null) {
            sex = "";
        }

        long premiumExpiration = response.getPremium_expiration();
        boolean ready = response.getReady();
        boolean premium = response.getPremium();
        String photo = response.getPhoto();
        // The fifth User argument is always an empty string; no response field feeds it.
        return new User(email, firstName, lastName, countryId, "", birthdate, sex, premium, premiumExpiration, nativeLanguageId, studyLanguage, ready, photo);
    }

    private UserMapper() {
    }

    static {
        INSTANCE = new UserMapper();
    }
}
