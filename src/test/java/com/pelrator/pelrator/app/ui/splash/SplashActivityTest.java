/*
 * Starts the splash screen with a reminder's boolean extra and checks where it sends the user.
 * route() builds SplashActivity with the extra set to true, waits until the splash is finishing
 * and returns the intent it started. The tests check the exercise and auto-learning targets, that
 * the user is refreshed from the test server, and the redirect for an account without a study
 * language.
 */
package com.pelrator.pelrator.app.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.ui.autolearning.AutoLearningOpenCardsActivity;
import com.pelrator.pelrator.app.ui.exercise.ExerciseActivity;
import com.pelrator.pelrator.app.ui.importantinformation.ImportantInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {
    /** Starts the splash with the extra and returns the screen it opens once it has finished. */
    private Intent route(String extra) {
        Intent launch = new Intent(TestSession.app(), SplashActivity.class);
        if (extra != null) {
            launch.putExtra(extra, true);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash finishes after it has started the next screen, so once it is finishing,
        // getNextStartedActivity can read that intent.
        TestSession.idleUntil(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void reminderTapsRefreshTheUserAndOpenTheirScreens() {
        TestSession.signIn("splash@example.com");
        // A change made on the server shows locally only if the splash refreshed the user.
        AppTestRunner.server().setPremium("splash@example.com", true);

        Intent exercise = route("extra_start_exercise");
        assertEquals(ExerciseActivity.class.getName(), exercise.getComponent().getClassName());
        assertTrue(TestSession.database().getUserTable().getCurrentUser().isPremium());

        Intent autoLearning = route("extra_start_auto_learning");
        assertEquals(AutoLearningOpenCardsActivity.class.getName(), autoLearning.getComponent().getClassName());
    }

    @Test
    public void signedInWithoutLanguagesGoesToImportantInformation() {
        TestSession.signIn("nolanguage@example.com");
        // A study language id of -1 stands for an account without languages, which routes it to
        // ImportantInformationActivity instead of the exercise.
        TestSession.preferences().setStudyLanguageId(-1);

        Intent next = route("extra_start_exercise");
        assertEquals(ImportantInformationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(ImportantInformationActivity.Companion.getNoHistoryKey(), false));
        // With the default true, this passes only if the extra is present and false; the
        // no-history extra, with default false, must be present and true.
        assertFalse(next.getBooleanExtra(ImportantInformationActivity.Companion.getFromRegistrationKey(), true));
    }
}
