/*
 * Picks the first screen at launch and then closes itself. Without a saved token it goes to login.
 * With a token but without both languages set in preferences and loaded in the language
 * repository, it goes to the important-information screen. Otherwise it reloads the user and, once
 * that finishes, fails or times out, opens the exercise, auto-learning or main screen according to
 * the launch intent's extras.
 */
package com.pelrator.pelrator.app.ui.splash;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelrator.pelrator.LanguageCardsApplication;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.BaseActivity;
import com.pelrator.pelrator.app.ui.autolearning.AutoLearningOpenCardsActivity;
import com.pelrator.pelrator.app.ui.exercise.ExerciseActivity;
import com.pelrator.pelrator.app.ui.importantinformation.ImportantInformationActivity;
import com.pelrator.pelrator.app.ui.login.LoginActivity;
import com.pelrator.pelrator.app.ui.main.MainActivity;
import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.util.AppPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SplashActivity extends BaseActivity {

    @Inject
    AppPreferences appPreferences;
    @Inject
    UserRepository userRepository;
    @Inject
    CardSyncRepository cardSyncRepository;
    @Inject
    LanguageRepository languageRepository;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        // Must run before the checks below, which all read injected fields.
        getComponent().inject(this);
        // A null or empty token both count as logged out.
        if (TextUtils.isEmpty(appPreferences.getToken())) {
            openLogin();
        } else if (!isUserReady()) {
            openImportantInformation();
        } else {
            // Refresh the user, but move on after five seconds or on any error
            addDisposable(userRepository.loadUser(true).ignoreElement()
                    .timeout(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(this::openNextScreen, throwable -> openNextScreen()));
        }
    }

    /**
     * All four must hold: both preference flags and both languages present in the repository; any
     * missing one sends the user to the important-information screen.
     */
    private boolean isUserReady() {
        return appPreferences.hasNativeLanguage() && appPreferences.hasStudyLanguage() &&
                languageRepository.getNativeLanguage() != null && languageRepository.getStudyLanguage() != null;
    }

    private void openLogin() {
        LoginActivity.start(this);
        finish();
    }

    /**
     * Starts text-to-speech on the application before leaving; an exercise extra set to true wins
     * over the auto-learning extra, and when neither is true the main screen opens.
     */
    private void openNextScreen() {
        ((LanguageCardsApplication) getApplication()).initTextToSpeech();
        if (getIntent().hasExtra("extra_start_exercise") &&
                getIntent().getBooleanExtra("extra_start_exercise", false)) {
            ExerciseActivity.start(this, true);
        } else if (getIntent().hasExtra("extra_start_auto_learning") && getIntent().getBooleanExtra("extra_start_auto_learning", false)) {
            AutoLearningOpenCardsActivity.start(this, true);
        } else {
            MainActivity.start(this);
        }
        // Finishing takes the splash off the back stack, so Back does not return to it.
        finish();
    }

    private void openImportantInformation() {
        ImportantInformationActivity.Companion.start(this, true, false);
        finish();
    }

}
