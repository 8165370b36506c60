/*
 * Edits the first name, last name and email from the profile screen and checks the results on the
 * profile and on the server. openProfile waits for the email to load. openEditor taps a row and
 * builds whichever activity the recorded intent names, and save types a value and waits for the
 * editor to finish. openEditor pauses the profile and save resumes it, so every openEditor must be
 * followed by save or by profile.resume() before the next one.
 */
package com.pelrator.pelrator.app.ui.profile;

import static com.pelrator.pelrator.TestSession.text;
import static com.pelrator.pelrator.TestSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.AuthApi;
import com.pelrator.pelrator.data.net.AuthApiRepository;
import com.pelrator.pelrator.data.net.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class EditProfileActivitiesTest {


    private static ActivityController<ProfileActivity> openProfile(String email) {
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        // The email appearing shows the profile data has loaded, so the rows hold values to edit.
        idleUntil(() -> email.equals(text(profile.get(), R.id.emailTV)));
        return profile;
    }

    /** Opens the edit screen behind a profile row and waits until its field holds the old value. */
    private static Activity openEditor(ActivityController<ProfileActivity> profile, int rowId, int fieldId,
                                       String oldValue) throws ClassNotFoundException {
        profile.get().findViewById(rowId).performClick();
        // The editor class comes from the recorded intent's component name by reflection, so one
        // helper serves rows that open different activities; pausing the profile first mirrors
        // another screen coming to the front.
        Intent intent = shadowOf(profile.get()).getNextStartedActivity();
        profile.pause();
        Activity editor = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Waiting for the old value ensures the editor has loaded the current profile before the
        // test overwrites the field.
        idleUntil(() -> oldValue.equals(text(editor, fieldId)));
        return editor;
    }

    private static void save(ActivityController<ProfileActivity> profile, Activity editor, int fieldId, String value) {
        ((EditText) editor.findViewById(fieldId)).setText(value);
        editor.findViewById(R.id.saveChangesBtn).performClick();
        idleUntil(editor::isFinishing);
        // Resuming the profile after the editor finishes lets it reload and show the saved value.
        profile.resume();
    }

    @Test
    public void editedNamesAndEmailShowOnTheProfile() throws Exception {
        TestSession.signIn("edit.before@example.com");
        ActivityController<ProfileActivity> profile = openProfile("edit.before@example.com");

        // The TestSession account starts with first name Test and last name User, which the editor
        // must show first.
        save(profile, openEditor(profile, R.id.firstNameLL, R.id.nameET, "Test"), R.id.nameET, "Anna");
        idleUntil(() -> "Anna".equals(text(profile.get(), R.id.nameTV)));

        save(profile, openEditor(profile, R.id.lastNameLL, R.id.nameET, "User"), R.id.nameET, "Berg");
        idleUntil(() -> "Berg".equals(text(profile.get(), R.id.lastNameTV)));

        save(profile, openEditor(profile, R.id.emailLL, R.id.emailET, "edit.before@example.com"), R.id.emailET, "edit.after@example.com");
        idleUntil(() -> "edit.after@example.com".equals(text(profile.get(), R.id.emailTV)));
        // Re-checking both names after the email change shows the earlier edits survived it.
        assertEquals("Anna", text(profile.get(), R.id.nameTV));
        assertEquals("Berg", text(profile.get(), R.id.lastNameTV));
    }

    @Test
    public void emptyMalformedOrTakenValueIsRefusedAndTheScreenStays() throws Exception {
        ApiConnection api = new ApiConnection(TestSession.preferences());
        new AuthApiRepository(api.getRetrofit().create(AuthApi.class), TestSession.preferences())
                .register("Other", "Owner", "edit.taken@example.com", TestSession.PASSWORD).blockingAwait();
        TestSession.signIn("edit.empty@example.com");
        ActivityController<ProfileActivity> profile = openProfile("edit.empty@example.com");
        assertRejected(openEditor(profile, R.id.firstNameLL, R.id.nameET, "Test"), R.id.nameET, "");
        // No save closed the refused editor, so the profile is resumed by hand before the next
        // editor opens.
        profile.resume();
        Activity email = openEditor(profile, R.id.emailLL, R.id.emailET, "edit.empty@example.com");
        assertRejected(email, R.id.emailET, "not-an-email");

        ((EditText) email.findViewById(R.id.emailET)).setText("edit.taken@example.com");
        email.findViewById(R.id.saveChangesBtn).performClick();
        // The taken address passes the form checks and is refused by the server with a toast; the
        // extra idle drains later work, so an unexpected finish would show.
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        idleUntil(() -> true);
        assertFalse(email.isFinishing());
        // Reads the user straight from the server with the session token to prove the email was
        // not changed.
        assertEquals("edit.empty@example.com", new ApiConnection(TestSession.preferences()).getRetrofit()
                .create(UserApi.class).getUser().blockingGet().getEmail());
    }

    /**
     * Types a value the form should refuse, then after one idle expects an error on the field and
     * the editor still open.
     */
    private static void assertRejected(Activity editor, int fieldId, String value) {
        EditText field = editor.findViewById(fieldId);
        field.setText(value);
        editor.findViewById(R.id.saveChangesBtn).performClick();
        idleUntil(() -> true);
        assertNotNull(field.getError());
        assertFalse(editor.isFinishing());
    }
}
