/*
 * Checks that Continue on the important-information screen finishes it and opens language setup,
 * carrying over the registration flag and, without history, clearing the task. continueFrom starts
 * the screen through its companion start method from a plain activity, builds it from the captured
 * intent, clicks Continue and returns the intent it starts next.
 */
package com.pelrator.pelrator.app.ui.importantinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.ui.selectlanguage.SelectLanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ImportantInformationActivityTest {
    private Intent continueFrom(boolean noHistory, boolean fromRegistration) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImportantInformationActivity.Companion.start(caller, noHistory, fromRegistration);
        Intent started = shadowOf(caller).getNextStartedActivity();
        ImportantInformationActivity screen = Robolectric.buildActivity(ImportantInformationActivity.class, started).setup().get();
        screen.findViewById(R.id.continueButton).performClick();
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectLanguageActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void continueOpensLanguageSetupAndClearsTheTaskWithoutHistory() {
        Intent afterRegistration = continueFrom(true, true);
        // A default of false makes this pass only if the extra is present and true.
        assertTrue(afterRegistration.getBooleanExtra("FROM_REGISTRATION", false));
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags and comparing to both requires NEW_TASK and CLEAR_TASK to be set
        // together, not just one of them.
        assertEquals(clearTask, afterRegistration.getFlags() & clearTask);

        Intent afterLogin = continueFrom(false, false);
        // A default of true means this passes only when the extra is present and false.
        assertFalse(afterLogin.getBooleanExtra("FROM_REGISTRATION", true));
        assertEquals(0, afterLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
