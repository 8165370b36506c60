/*
 * Checks what the application sets up when it starts and which screen the launcher leads to. The
 * launch helper follows the launcher intent through each activity it starts and returns the intent
 * of the last one, so the assertions see the screen that stays on top.
 */
package com.pelrator.pelrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.pelrator.pelrator.app.ui.login.LoginActivity;
import com.pelrator.pelrator.app.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class StartTest {
    private Intent launch() {
        LanguageCardsApplication app = TestSession.app();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The last activity's intent names the screen finally reached in its component.
        return AppHost.follow(intent).getIntent();
    }

    @Test
    public void applicationBuildsItsGraphAndSchedulesBothReminders() {
        LanguageCardsApplication app = TestSession.app();
        assertNotNull(app.getAppComponent());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Exactly two alarms must be pending just after the application starts.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void launcherOpensLoginWithoutToken() {
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void launcherOpensMainForSignedInUser() {
        // With a registered session the launcher ends on the main screen instead of login.
        TestSession.signIn("start@example.com");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
