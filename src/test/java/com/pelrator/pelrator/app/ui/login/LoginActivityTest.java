/*
 * Drives the login screen under Robolectric against the server that TestSession sets up. Each test
 * prepares a server account or skips it, builds LoginActivity and triggers one sign-in path: the
 * email form, the Facebook callback, the Google activity result or the forgot-password dialog. It
 * then checks the started screen, the started service, the stored preferences and the local
 * database. The Facebook shadow captures the callback the activity registers, so a test can call
 * it directly instead of going through the SDK's own activity. The nextScreen and startedService
 * helpers take entries off Robolectric's queues of started intents, so what one call removes is
 * gone for later calls.
 */
package com.pelrator.pelrator.app.ui.login;

import static com.pelrator.pelrator.TestSession.database;
import static com.pelrator.pelrator.TestSession.idleUntil;
import static com.pelrator.pelrator.TestSession.preferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.sync.SyncService;
import com.pelrator.pelrator.app.ui.importantinformation.ImportantInformationActivity;
import com.pelrator.pelrator.app.ui.main.MainActivity;
import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.AuthApi;
import com.pelrator.pelrator.data.net.AuthApiRepository;
import com.pelrator.pelrator.data.net.UserApi;
import com.pelrator.pelrator.data.net.UserApiRepository;
import com.pelrator.pelrator.domain.model.User;
import com.pelrator.pelrator.remote.CardRemoteSource.CardSortOrder;
import com.pelrator.pelrator.util.AppPreferences;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Installs FacebookBoundary as the LoginManager shadow for these tests, so the callback the
 * activity registers is recorded and the SDK's own registration never runs.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = LoginActivityTest.FacebookBoundary.class)
public class LoginActivityTest {

    /**
     * The Facebook SDK's boundary: the callback the app registers for the login result, which the
     * SDK calls once Facebook's own activity answers.
     */
    @Implements(LoginManager.class)
    public static class FacebookBoundary {
        /**
         * Static so the test can reach the callback that the activity registered while it was
         * being built; each registration overwrites it, so it holds the latest one.
         */
        static FacebookCallback<LoginResult> appCallback;

        /**
         * Replaces LoginManager.registerCallback; the CallbackManager argument is ignored, so only
         * a direct call on appCallback delivers a login result.
         */
        @Implementation
        protected void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
            appCallback = callback;
        }
    }

    /** A server account, signed out here; with languages: English (1) native, German (2) studied. */
    private static void account(String email, boolean withLanguages) {
        AppPreferences preferences = preferences();
        ApiConnection api = new ApiConnection(preferences);
        // blockingAwait holds the helper until the server has registered the account; the
        // following user calls run with the session this leaves in preferences.
        new AuthApiRepository(api.getRetrofit().create(AuthApi.class), preferences)
                .register("Lena", "Berg", email, TestSession.PASSWORD).blockingAwait();
        if (withLanguages) {
            UserApiRepository users = new UserApiRepository(api.getRetrofit().create(UserApi.class), preferences);
            User user = users.getUser().blockingGet();
            // Saves a copy of the fetched user with new field values; as the method comment says,
            // ids 1 and 2 make English native and German studied, which the first test reads back
            // from preferences.
            users.updateUser(User.copy(user, 1, "France", 1, 2, 1, true)).blockingGet();
        }
        // Clearing the token keeps the account on the server but leaves the app signed out, so the
        // login screen starts without a session.
        preferences.setToken(null);
    }

    private static LoginActivity loginScreen() {
        // setup() runs create, start and resume and makes the window visible, so the form's fields
        // and buttons can be used at once.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void signIn(LoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.emailET)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordET)).setText(password);
        // Idles the main looper so any work posted by setText runs before the click reads the
        // fields.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.emailSignInBtn).performClick();
    }

    private static Intent nextScreen(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // Sign-in finishes asynchronously, so this polls until a start is queued; peek leaves the
        // intent in place and getNext then removes it, so a second call waits for a newer start.
        idleUntil(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    private static void assertImportantInformation(Intent next, boolean fromRegistration) {
        assertEquals(ImportantInformationActivity.class.getName(), next.getComponent().getClassName());
        // The default is the opposite of what is asserted, so a missing no-history extra fails; it
        // must be present and false.
        assertFalse(next.getBooleanExtra(ImportantInformationActivity.Companion.getNoHistoryKey(), true));
        // Likewise the default is the negation of the expected value, so the from-registration
        // extra must be present and equal to the argument.
        assertEquals(fromRegistration, next.getBooleanExtra(ImportantInformationActivity.Companion.getFromRegistrationKey(), !fromRegistration));
    }

    private static Intent startedService(Activity activity, Class<?> service) {
        ShadowActivity shadow = shadowOf(activity);
        // Walks the started-service queue in order and skips intents for other components or with
        // no component; those skipped intents are consumed too, so a later call cannot find them.
        for (Intent intent = shadow.getNextStartedService(); intent != null; intent = shadow.getNextStartedService()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        throw new AssertionError(service.getSimpleName() + " not started");
    }

    @Test
    public void emailLoginLoadsLanguagesAndDictionariesThenOpensMain() {
        // The account has languages set, so login loads languages and dictionary cards and then
        // opens MainActivity rather than the set-up screen.
        account("login.email@example.com", true);
        LoginActivity activity = loginScreen();
        signIn(activity, "login.email@example.com", TestSession.PASSWORD);

        assertEquals(MainActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertEquals("sync", startedService(activity, SyncService.class).getAction());
        assertEquals(1, preferences().getNativeLanguageId());
        assertEquals(2, preferences().getStudyLanguageId());
        assertEquals("login.email@example.com", database().getUserTable().getCurrentUser().getEmail());
        assertNotNull(database().getLanguageTable().getByRemoteId(2));
        // Login must have stored the eng-deu-basic dictionary's cards locally; the test expects
        // ten of them.
        assertEquals(10, database().getCardTable().getDictionaryCards("eng-deu-basic", CardSortOrder.A_TO_Z).size());
    }

    @Test
    public void emailLoginChecksFieldsAndPasswordAndSendsNewUsersToSetUp() {
        account("login.new@example.com", false);
        LoginActivity activity = loginScreen();

        // An empty password is rejected on the form: the field gets an error and no screen is
        // started.
        signIn(activity, "login.new@example.com", "");
        assertNotNull(((EditText) activity.findViewById(R.id.passwordET)).getError());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        signIn(activity, "login.new@example.com", "wrong-password");
        // A wrong password does reach the server; its error toast must contain the 401 status, and
        // the token must stay unset, with null and empty both accepted.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("401"));
        assertTrue(preferences().getToken() == null || preferences().getToken().isEmpty());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        signIn(activity, "login.new@example.com", TestSession.PASSWORD);
        // This account has no languages, so a correct login goes to ImportantInformationActivity
        // rather than MainActivity, flagged as not coming from registration.
        assertImportantInformation(nextScreen(activity), false);
    }

    @Test
    public void facebookLoginSendsTheAccessTokenToTheServer() {
        LoginActivity activity = loginScreen();
        // A token that expires one hour from now (3,600,000 ms) with only the email permission;
        // the application id comes from the SDK, so it matches the configured app.
        AccessToken token = new AccessToken("facebook-token-1", FacebookSdk.getApplicationId(), "fb-user-1",
                Collections.singleton("email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3_600_000), new Date(), null);
        // Calls the captured callback as the SDK would once Facebook's activity answers;
        // loginScreen must run first, or appCallback is not set.
        FacebookBoundary.appCallback.onSuccess(new LoginResult(token, Collections.singleton("email"), Collections.emptySet()));

        // A Facebook login is sent on as from registration, a token is stored, and no native
        // language is set yet, so the id reads -1.
        assertImportantInformation(nextScreen(activity), true);
        assertFalse(preferences().getToken().isEmpty());
        assertEquals(-1, preferences().getNativeLanguageId());
        assertNotNull(database().getUserTable().getCurrentUser());
    }

    @Test
    public void googleSignInSendsTheIdTokenToTheServer() throws Exception {
        LoginActivity activity = loginScreen();
        // The Google button starts the sign-in activity for a result, and the test pins its
        // request code to 531.
        activity.findViewById(R.id.google_auth).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(531, signIn.requestCode);

        // Builds a GoogleSignInAccount from a JSON description; its tokenId is the id token the
        // app is expected to forward to the server.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"tokenId\":\"google-id-token-1\",\"expirationTime\":\"4102444800\","
                + "\"grantedScopes\":[],\"obfuscatedIdentifier\":\"g1\"}");
        // Replying to the same recorded intent delivers the result under the original request
        // code, with the account under the googleSignInAccount extra.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        assertImportantInformation(nextScreen(activity), true);
        assertFalse(preferences().getToken().isEmpty());
    }

    @Test
    public void forgotPasswordChecksTheEmailThenAsksTheServer() {
        account("login.forgot@example.com", false);
        LoginActivity activity = loginScreen();
        activity.findViewById(R.id.forgotPasswordTV).performClick();
        // Idling commits the fragment transaction, so the lookup by the ForgotPasswordDialog tag
        // finds the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ForgotPasswordDialog");
        EditText email = dialog.getDialog().findViewById(R.id.emailEditText);

        // A malformed address is caught inside the dialog: the field shows the invalid-email
        // string and the dialog stays open.
        email.setText("not-an-email");
        dialog.getDialog().findViewById(R.id.okButton).performClick();
        assertEquals(activity.getString(R.string.error_invalid_email), email.getError().toString());
        assertTrue(dialog.getDialog().isShowing());

        email.setText("login.forgot@example.com");
        dialog.getDialog().findViewById(R.id.okButton).performClick();
        // A valid address goes to the server; once the check-email toast appears, the dialog
        // fragment has also been removed.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.message_dialog_check_email), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ForgotPasswordDialog"));
    }
}
