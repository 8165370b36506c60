/*
 * Checks the change-password screen against the server for a user signed in through TestSession.
 * openFromProfile reaches the screen as a user would, through the profile button, and starts it
 * from the intent that the profile queued. The login helper then calls the server directly to see
 * which password it accepts.
 */
package com.pelrator.pelrator.app.ui.profile;

import static com.pelrator.pelrator.TestSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.AuthApi;
import com.pelrator.pelrator.data.net.AuthApiRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ChangePasswordActivityTest {

    private static ChangePasswordActivity openFromProfile() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.changePasswordBtn).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start, so the test builds the activity itself from the
        // recorded intent.
        return Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
    }

    private static void submit(ChangePasswordActivity activity, String password, String confirmation) {
        ((EditText) activity.findViewById(R.id.passwordET)).setText(password);
        ((EditText) activity.findViewById(R.id.confirmPasswordET)).setText(confirmation);
        activity.findViewById(R.id.saveChangesBtn).performClick();
    }

    private static void login(String email, String password) {
        ApiConnection api = new ApiConnection(TestSession.preferences());
        // blockingAwait throws if the server refuses the login; the first test relies on that for
        // assertThrows.
        new AuthApiRepository(api.getRetrofit().create(AuthApi.class), TestSession.preferences())
                .login(email, password).blockingAwait();
    }

    @Test
    public void newPasswordLogsIn() {
        TestSession.signIn("password.change@example.com");
        ChangePasswordActivity activity = openFromProfile();

        submit(activity, "another7", "another7");
        // The screen finishes once the change is accepted, and waiting for that keeps the next
        // login from racing the request.
        idleUntil(activity::isFinishing);

        login("password.change@example.com", "another7");
        // TestSession's original password must now be refused.
        assertThrows(RuntimeException.class, () -> login("password.change@example.com", TestSession.PASSWORD));
    }

    @Test
    public void mismatchedOrShortPasswordIsRejectedOnTheForm() {
        TestSession.signIn("password.mismatch@example.com");
        ChangePasswordActivity activity = openFromProfile();
        EditText confirmation = activity.findViewById(R.id.confirmPasswordET);

        submit(activity, "another7", "another8");
        // Drains pending work once so the field errors have been set before they are read.
        idleUntil(() -> true);
        assertNotNull(confirmation.getError());

        // A three-letter password puts the error on the password field. The screen stays open and
        // the original password still logs in, so neither attempt saved a change.
        submit(activity, "abc", "abc");
        idleUntil(() -> true);
        assertNotNull(((EditText) activity.findViewById(R.id.passwordET)).getError());
        assertFalse(activity.isFinishing());
        login("password.mismatch@example.com", TestSession.PASSWORD);
    }
}
