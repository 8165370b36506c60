/*
 * Robolectric tests that drive the profile screen against the test server and check what it shows,
 * stores and sends. Each test signs a user in through TestSession and opens the screen with
 * openProfile, which waits until the email field shows that user. The test then acts on views and
 * checks the views, AppPreferences, the local database and the server's copy of the user. userApi
 * reads that server copy, and chooser finds the image chooser the screen started. Asynchronous
 * work is awaited by polling with idleUntil rather than by fixed waits.
 */
package com.pelrator.pelrator.app.ui.profile;

import static com.pelrator.pelrator.TestSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.ui.billing.RequestPremiumAccountDialog;
import com.pelrator.pelrator.app.ui.login.LoginActivity;
import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.AuthApi;
import com.pelrator.pelrator.data.net.AuthApiRepository;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.data.net.UserApi;
import com.pelrator.pelrator.util.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ProfileActivityTest {

    /**
     * Each call builds a new ApiConnection from TestSession's preferences and creates a UserApi
     * from its Retrofit instance; tests call blockingGet on it to read the server's user.
     */
    private static UserApi userApi() {
        return new ApiConnection(TestSession.preferences()).getRetrofit().create(UserApi.class);
    }

    /**
     * setup() takes the screen through create, start and resume, but the profile fills in
     * asynchronously, so this polls until emailTV shows the expected address; callers can then
     * read the other fields directly.
     */
    private static ProfileActivity openProfile(String email) {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView emailTV = activity.findViewById(R.id.emailTV);
        idleUntil(() -> email.equals(emailTV.getText().toString()));
        return activity;
    }

    /** The image chooser the screen opened for a result, passing over the permission prompt. */
    private static ShadowActivity.IntentForResult chooser(ShadowActivity shadow) {
        // Each call takes the next queued intent off the shadow, so intents it passes over are
        // consumed; it returns null when the queue runs out without a chooser, which the refusal
        // test asserts.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        while (started != null && !Intent.ACTION_CHOOSER.equals(started.intent.getAction())) {
            started = shadow.getNextStartedActivityForResult();
        }
        return started;
    }

    @Test
    public void showsTheSignedInUser() {
        TestSession.signIn("profile.view@example.com");
        ProfileActivity activity = openProfile("profile.view@example.com");
        // A freshly signed-in test account is expected to show these names, a free account and
        // "no" for language practice.
        assertEquals("Test", ((TextView) activity.findViewById(R.id.nameTV)).getText().toString());
        assertEquals("User", ((TextView) activity.findViewById(R.id.lastNameTV)).getText().toString());
        assertEquals(activity.getString(R.string.free_account), ((TextView) activity.findViewById(R.id.accountTypeTV)).getText().toString());
        assertEquals(activity.getString(R.string.no), ((TextView) activity.findViewById(R.id.languagePracticeTextView)).getText().toString());
    }

    @Test
    public void pickedAvatarIsScaledAndUploaded() throws Exception {
        TestSession.signIn("profile.avatar@example.com");
        ProfileActivity activity = openProfile("profile.avatar@example.com");

        // A 1200×800 PNG in the cache directory stands for the image the user picks.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The button first asks for CAMERA; the grant is recorded in the shadow application before
        // the result is reported, so any later permission check by the screen also sees it
        // granted.
        activity.findViewById(R.id.imageWordBtn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Answers the chooser as a gallery would, with RESULT_OK and the file's URI as data.
        shadow.receiveResult(chooser(shadow).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        AppPreferences preferences = TestSession.preferences();
        // A non-empty remote photo means the upload finished and its URL was stored.
        idleUntil(() -> !preferences.getRemotePhoto().isEmpty());
        File local = new File(Uri.parse(preferences.getLocalPhoto()).getPath());
        Bitmap scaled = BitmapFactory.decodeFile(local.getPath());
        // Scaling to width 500 keeps the 3:2 ratio: 800 × 500 / 1200 = 333.3, stored as 333 pixels
        // high.
        assertEquals(500, scaled.getWidth());
        assertEquals(333, scaled.getHeight());
        // The server's user must carry the same photo URL the app stored.
        assertEquals(preferences.getRemotePhoto(), userApi().getUser().blockingGet().getPhoto());

        // Without the local file, only the returned URL can fill the picture of a new profile.
        assertTrue(local.delete());
        ProfileActivity reopened = openProfile("profile.avatar@example.com");
        ImageView image = reopened.findViewById(R.id.imageProfileIV);
        // Picasso hands finished images over in batches 200 ms apart by the app's clock.
        idleUntil(() -> {
            // Each poll moves the main looper 200 ms ahead so Picasso's next batch is delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return image.getDrawable() instanceof BitmapDrawable;
        });
        // A width of 500 shows the scaled upload came back from the URL, not the 1200-wide
        // original.
        assertEquals(500, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void refusedCameraOrFailedPickIsReported() {
        TestSession.signIn("profile.refused@example.com");
        ProfileActivity activity = openProfile("profile.refused@example.com");

        activity.findViewById(R.id.imageWordBtn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Reports a denial for the permission just requested; the screen must show a toast and
        // start no chooser.
        activity.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode,
                shadow.getLastRequestedPermission().requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.message_error_read_phone_state_required), ShadowToast.getTextOfLatestToast());
        assertNull(chooser(shadow));

        idleUntil(() -> true);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.imageWordBtn).performClick();
        // A RESULT_OK with an empty Intent carries no image URI, so the pick fails, the failure
        // toast appears and no local photo is stored.
        shadow.receiveResult(chooser(shadow).intent, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.message_error_load_image_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(TestSession.preferences().getLocalPhoto().isEmpty());
    }

    @Test
    public void offlineProfileShowsTheStoredUserAndNeedsInternetForPremium() {
        TestSession.signIn("profile.offline@example.com");
        ConnectivityManager connectivity = (ConnectivityManager) TestSession.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the screen opens.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ProfileActivity activity = openProfile("profile.offline@example.com");

        // Offline, the premium button must only toast and must not add
        // RequestPremiumAccountDialog.
        activity.findViewById(R.id.premiumAccessBtn).performClick();
        idleUntil(() -> true);
        assertEquals(activity.getString(R.string.message_error_need_internet_for_premium), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(RequestPremiumAccountDialog.TAG));
    }

    @Test
    public void practiceAnswerIsStoredAndSent() {
        TestSession.signIn("profile.practice@example.com");
        ProfileActivity activity = openProfile("profile.practice@example.com");
        TextView practice = activity.findViewById(R.id.languagePracticeTextView);

        practice.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the list's first entry, which the test expects to mean "yes".
        dialog.getListView().performItemClick(null, 0, 0);
        // Polls the server until its ready flag turns true, showing the answer was sent.
        idleUntil(() -> userApi().getUser().blockingGet().getReady());

        assertEquals(activity.getString(R.string.yes), practice.getText().toString());
        // Locally the answer is kept as isLanguagePracticeZero.
        assertTrue(TestSession.preferences().isLanguagePracticeZero());
    }

    @Test
    public void logoutSyncsThenClearsTheSessionAndOpensLogin() {
        TestSession.signIn("profile.logout@example.com");
        AppPreferences preferences = TestSession.preferences();
        // The sync time right after sign-in, compared below to detect the foreground sync.
        long signedIn = preferences.getLastSyncTimestamp();
        // When the process is not yet started, opening the screen brings the app to the foreground
        // and starts a sync.
        boolean inForeground = ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        ProfileActivity activity = openProfile("profile.logout@example.com");
        if (!inForeground) {
            // The app syncs when it comes to the foreground; the card is added after that sync.
            idleUntil(() -> preferences.getLastSyncTimestamp() != signedIn);
        }
        // Added only after any foreground sync, so only the logout's own sync can carry this card
        // to the server.
        Card unsynced = TestSession.addCard("Hund", "dog");

        activity.findViewById(R.id.logoutBtn).performClick();
        // Confirms the logout dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen must clear the task so the back stack holds nothing of the old session.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Logout must empty the token, reset the native language to -1, drop the current user and
        // leave no undeleted dictionary.
        assertTrue(TestSession.preferences().getToken().isEmpty());
        assertEquals(-1, TestSession.preferences().getNativeLanguageId());
        assertNull(TestSession.database().getUserTable().getCurrentUser());
        assertTrue(TestSession.database().getDictionaryTable().getAllNotDeleted(true).isEmpty());

        // The card added before logout reached the server in the last sync.
        ApiConnection api = new ApiConnection(TestSession.preferences());
        // The token was emptied, so the test logs in again to read the server's cards.
        new AuthApiRepository(api.getRetrofit().create(AuthApi.class), TestSession.preferences())
                .login("profile.logout@example.com", TestSession.PASSWORD).blockingAwait();
        List<String> words = new ArrayList<>();
        // Gathers the words of the server cards in the unsynced card's dictionary.
        for (Card card : TestSession.serverCards(unsynced.getDictionaryId())) {
            words.add(card.getWord());
        }
        assertTrue(words.contains("Hund"));
    }
}
