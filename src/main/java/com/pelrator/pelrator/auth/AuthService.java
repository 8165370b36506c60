/*
 * Signs users in, registers them, requests password resets and signs them out. Each sign-in path
 * waits for the remote call to complete, then fetches the current user and saves it through the
 * DAO; the password, Facebook and Google paths also store the user's native and study language ids
 * in preferences first. isLoggedIn reads only the stored token, which logout clears along with the
 * other preferences and the session store.
 */
package com.pelrator.pelrator.auth;

import android.text.TextUtils;

import com.pelrator.pelrator.remote.UserService;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.data.db.UserDao;
import com.pelrator.pelrator.util.AppPreferences;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

public class AuthService {
    private UserDao userRepository;
    private final DatabaseManager sessionStore;
    private final AppPreferences preferences;
    private final UserService userProvider;
    private final com.pelrator.pelrator.remote.AuthService authRestClient;
    /**
     * mainScheduler goes to subscribeOn and ioScheduler to observeOn, so the save lambdas in those
     * chains run on ioScheduler.
     */
    private final Scheduler mainScheduler;
    private final Scheduler ioScheduler;

    public AuthService(com.pelrator.pelrator.remote.AuthService authRestClient,
                       UserService userProvider,
                       UserDao userRepository,
                       AppPreferences preferences,
                       DatabaseManager sessionStore,
                       Scheduler ioScheduler,
                       Scheduler mainScheduler) {
        this.userRepository = userRepository;
        this.preferences = preferences;
        this.userProvider = userProvider;
        this.authRestClient = authRestClient;
        this.sessionStore = sessionStore;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
    }

    /**
     * Clears the token first, then each stored setting, and wipes the session store last.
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

    public Completable requestPasswordReset(String email) {
        return authRestClient.forgotPassword(email);
    }

    /**
     * andThen subscribes getUser only after the remote login completes; a login error ends the
     * chain before any fetch or save.
     */
    public Completable login(String username, String password) {
        return authRestClient.login(username, password)
                .andThen(userProvider.getUser())
                .subscribeOn(mainScheduler)
                .observeOn(ioScheduler)
                .flatMapCompletable(user -> {
                    // The ids are written before the save starts, so a failed save still leaves
                    // them set.
                    preferences.setNativeLanguageId(user.getNativeLanguageId());
                    preferences.setStudyLanguageId(user.getStudyLanguage().getLanguageId());
                    return userRepository.saveUserAsync(user);
                });
    }

    /**
     * Unlike login, this only saves the fetched user; the language ids in preferences are left
     * unchanged.
     */
    public Completable register(String firstName, String lastName, String email, String password) {
        return authRestClient.register(firstName, lastName, email, password)
                .andThen(userProvider.getUser())
                .subscribeOn(mainScheduler)
                .observeOn(ioScheduler)
                .flatMapCompletable(user -> userRepository.saveUserAsync(user));
    }

    /**
     * TextUtils.isEmpty is true for null or a zero-length token, so this returns false once logout
     * has set the token to null.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(preferences.getToken());
    }

    /**
     * resetPreferences runs inside the Runnable passed to fromRunnable, not directly in this method.
     */
    public Completable logout() {
        // Nothing is reset until the Completable is subscribed; an exception thrown during the
        // reset becomes its error.
        return Completable.fromRunnable(() -> {
            resetPreferences();
        }).subscribeOn(mainScheduler).observeOn(ioScheduler);
    }

    public Completable loginWithFacebook(String accessToken) {
        // No schedulers are set on this chain, so it runs on the threads of the caller and the
        // underlying sources.
        return authRestClient.loginWithFacebook(accessToken)
                .andThen(userProvider.getUser())
                .flatMapCompletable(user -> {
                    preferences.setNativeLanguageId(user.getNativeLanguageId());
                    preferences.setStudyLanguageId(user.getStudyLanguage().getLanguageId());
                    return userRepository.saveUserAsync(user);
                });
    }

    public Completable loginWithGoogle(String accessToken) {
        return authRestClient.loginWithGoogle(accessToken)
                .andThen(userProvider.getUser())
                .subscribeOn(mainScheduler)
                .observeOn(ioScheduler)
                .flatMapCompletable(user -> {
                    preferences.setNativeLanguageId(user.getNativeLanguageId());
                    preferences.setStudyLanguageId(user.getStudyLanguage().getLanguageId());
                    return userRepository.saveUserAsync(user);
                });
    }
}
