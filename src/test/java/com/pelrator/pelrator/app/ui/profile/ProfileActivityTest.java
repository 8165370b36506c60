package com.pelrator.pelrator.app.ui.profile;

import static com.pelrator.pelrator.TestSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.ui.login.LoginActivity;
import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.UserApi;
import com.pelrator.pelrator.util.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ProfileActivityTest {

    private static UserApi userApi() {
        return new ApiConnection(TestSession.preferences()).getRetrofit().create(UserApi.class);
    }

    private static ProfileActivity openProfile(String email) {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView emailTV = activity.findViewById(R.id.emailTV);
        idleUntil(() -> email.equals(emailTV.getText().toString()));
        return activity;
    }

    @Test
    public void showsTheSignedInUser() {
        TestSession.signIn("profile.view@example.com");
        ProfileActivity activity = openProfile("profile.view@example.com");
        assertEquals("Test", ((TextView) activity.findViewById(R.id.nameTV)).getText().toString());
        assertEquals("User", ((TextView) activity.findViewById(R.id.lastNameTV)).getText().toString());
        assertEquals(activity.getString(R.string.free_account), ((TextView) activity.findViewById(R.id.accountTypeTV)).getText().toString());
        assertEquals(activity.getString(R.string.no), ((TextView) activity.findViewById(R.id.languagePracticeTextView)).getText().toString());
    }

    @Test
    public void pickedAvatarIsScaledAndUploaded() throws Exception {
        TestSession.signIn("profile.avatar@example.com");
        ProfileActivity activity = openProfile("profile.avatar@example.com");

        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.imageWordBtn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertNotNull(chooser);
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        AppPreferences preferences = TestSession.preferences();
        idleUntil(() -> !preferences.getRemotePhoto().isEmpty());
        File local = new File(Uri.parse(preferences.getLocalPhoto()).getPath());
        Bitmap scaled = BitmapFactory.decodeFile(local.getPath());
        assertEquals(500, scaled.getWidth());
        assertEquals(333, scaled.getHeight());
        assertEquals(preferences.getRemotePhoto(), userApi().getUser().blockingGet().getPhoto());

        // Without the local file, only the returned URL can fill the picture of a new profile.
        assertTrue(local.delete());
        ProfileActivity reopened = openProfile("profile.avatar@example.com");
        ImageView image = reopened.findViewById(R.id.imageProfileIV);
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(500, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void practiceAnswerIsStoredAndSent() {
        TestSession.signIn("profile.practice@example.com");
        ProfileActivity activity = openProfile("profile.practice@example.com");
        TextView practice = activity.findViewById(R.id.languagePracticeTextView);

        practice.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        idleUntil(() -> userApi().getUser().blockingGet().getReady());

        assertEquals(activity.getString(R.string.yes), practice.getText().toString());
        assertTrue(TestSession.preferences().isLanguagePracticeZero());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        TestSession.signIn("profile.logout@example.com");
        ProfileActivity activity = openProfile("profile.logout@example.com");

        activity.findViewById(R.id.logoutBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity shadow = shadowOf(activity);
        idleUntil(activity::isFinishing);

        Intent login = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(TestSession.preferences().getToken().isEmpty());
        assertEquals(null, TestSession.database().getUserTable().getCurrentUser());
    }
}
