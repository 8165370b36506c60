package com.pelrator.pelrator.auth;

import android.text.TextUtils;

import com.pelrator.pelrator.auth.remote.AuthRestClient;
import com.pelrator.pelrator.remote.UserService;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.data.db.UserDao;
import com.pelrator.pelrator.util.AppPreferences;

import i.b.b;
import i.b.t;

/**
 * Handles sign-in, registration and logout. After a successful sign-in the user is fetched and
 * saved locally.
 */
public class AuthService {
    private UserDao userRepository;
    private final DatabaseManager sessionStore;
    private final AppPreferences preferences;
    private final UserService userProvider;
    private final AuthRestClient authRestClient;
    private final t mainScheduler;
    private final t ioScheduler;

    public AuthService(AuthRestClient authRestClient,
                       UserService userProvider,
                       UserDao userRepository,
                       AppPreferences preferences,
                       DatabaseManager sessionStore,
                       t ioScheduler,
                       t mainScheduler) {
        this.userRepository = userRepository;
        this.preferences = preferences;
        this.userProvider = userProvider;
        this.authRestClient = authRestClient;
        this.sessionStore = sessionStore;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
    }

    /**
     * The token is cleared first, so isLoggedIn() returns false from this point on. Language,
     * dictionary, card, country and photo settings follow, and sessionStore.clearAll() runs last.
     */
    private void resetPreferences() {
        preferences.setToken(null);
        preferences.removeNativeLanguageId();
        preferences.removeStudyLanguageId();
        preferences.removeSelectedDictionaryId();
        preferences.resetCardState();
        preferences.resetLanguageLevel();
        preferences.setDefaultLanguagePracticeOption();
        preferences.removeCountry();
        preferences.clearCountryId();
        preferences.clearRemotePhoto();
        preferences.clearLocalPhoto();
        sessionStore.clearAll();
    }

    public b requestPasswordReset(String email) {
        return authRestClient.forgotPassword(email);
    }

    /**
     * The language ids are written to preferences before the user is saved. getStudyLanguage()
     * must not return null, or the lambda throws a NullPointerException.
     */
    public b login(String username, String password) {
        return authRestClient.login(username, password)
                .a(userProvider.getUser())
                .b(mainScheduler)
                .a(ioScheduler)
                .b(user -> {
                    preferences.setNativeLanguageId(user.getNativeLanguageId());
                    preferences.setStudyLanguageId(user.getStudyLanguage().getLanguageId());
                    return userRepository.saveUserAsync(user);
                });
    }

    /**
     * Unlike the login paths, registration saves the user without copying the language ids into
     * preferences.
     */
    public b register(String username, String password, String locale, String name) {
        return authRestClient.register(username, password, locale, name)
                .a(userProvider.getUser())
                .b(mainScheduler)
                .a(ioScheduler)
                .b(user -> userRepository.saveUserAsync(user));
    }

    /**
     * A null or empty token both count as logged out.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(preferences.getToken());
    }

    /**
     * resetPreferences runs inside the Runnable passed to b.a, not directly in this method.
     */
    public b logout() {
        return b.a((Runnable) () -> {
            resetPreferences();
        }).b(mainScheduler).a(ioScheduler);
    }

    /**
     * Applies the same language-id and save steps as password login.
     */
    public b loginWithFacebook(String accessToken) {
        return authRestClient.loginWithFacebook(accessToken)
                .a(userProvider.getUser())
                .b(user -> {
                    preferences.setNativeLanguageId(user.getNativeLanguageId());
                    preferences.setStudyLanguageId(user.getStudyLanguage().getLanguageId());
                    return userRepository.saveUserAsync(user);
                });
    }

    /**
     * Same steps as password login, with the same two schedulers.
     */
    public b loginWithGoogle(String accessToken) {
        return authRestClient.loginWithGoogle(accessToken)
                .a(userProvider.getUser())
                .b(mainScheduler)
                .a(ioScheduler)
                .b(user -> {
                    preferences.setNativeLanguageId(user.getNativeLanguageId());
                    preferences.setStudyLanguageId(user.getStudyLanguage().getLanguageId());
                    return userRepository.saveUserAsync(user);
                });
    }
}
