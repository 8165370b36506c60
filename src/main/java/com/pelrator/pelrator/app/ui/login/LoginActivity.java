/*
 * Drives the login screen: an email and password form checked by a Saripaar Validator, plus Google
 * and Facebook sign-in, each of which ends in an AuthService login call. Every login path first
 * checks the network and shows a progress message. On success it either opens
 * ImportantInformationActivity, when a native or study language is not yet stored, or downloads
 * languages and dictionaries, starts the sync service and opens MainActivity. onCreate sets the
 * layout and injects the services before the validator and sign-in setup, which attach listeners
 * to the view fields. Every RxJava subscription is registered through addDisposable.
 */
package com.pelrator.pelrator.app.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.pelrator.pelrator.LanguageCardsApplication;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity;
import com.pelrator.pelrator.app.sync.SyncService;
import com.pelrator.pelrator.app.ui.importantinformation.ImportantInformationActivity;
import com.pelrator.pelrator.app.ui.main.MainActivity;
import com.pelrator.pelrator.app.ui.registration.RegistrationActivity;
import com.pelrator.pelrator.auth.AuthService;
import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.ui.forgotpassword.ForgotPasswordDialog;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.NetworkUtils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import com.google.android.gms.tasks.Task;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends ToolbarActivity implements ForgotPasswordDialog.ForgotPasswordDialogListener {

    /**
     * Saripaar reads these annotations when validate() runs: emailET must be non-empty and a
     * well-formed email, and passwordET only non-empty.
     */
    @Email @NotEmpty
    EditText emailET;
    @NotEmpty
    EditText passwordET;
    Button signInBtn;


    View signInGoogle;
    /**
     * These are the visible tap targets; facebookAuthClick forwards its taps to the signInFacebook
     * LoginButton, which carries the Facebook callback.
     */
    View googleAuthClick;
    View facebookAuthClick;
    LoginButton signInFacebook;

   /**
    * These injected fields are null until onCreate calls getComponent().inject(this).
    */
   @Inject
   AuthService authService;
    @Inject
    LanguageRepository languageService;
    @Inject
    CardSyncRepository dataService;
    @Inject
    AppPreferences userPreferences;

    private Validator validator;
    private GoogleSignInClient googleSignInClient;
    /**
     * Created in setupFacebookLogin; onActivityResult passes every result to it, so that setup
     * must run first.
     */
    private CallbackManager callbackManager;

    /**
     * Loads languages with the true flag, discards the loaded value, then refreshes dictionaries,
     * in that order, off the main thread. Only after both complete does it start text-to-speech,
     * start sync and open MainActivity. On any error the progress is hidden, the error is shown
     * and the user stays on this screen.
     */
    private void downloadLanguages() {
        showProgressById(R.string.downloading_words);
        addDisposable(languageService.loadLanguages(true).ignoreElement().andThen(dataService.refreshDictionaries()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    hideProgress();
                    ((LanguageCardsApplication)getApplication()).initTextToSpeech();
                    startSyncService();
                    openMainScreen();
                }, (e)->{
                    timber.log.Timber.e(e, "Could not get languages and get dictionaries");
                    hideProgress();
                    showError(e);
                }));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK leaves this as the only activity in the task, so back from here
        // does not return to an earlier screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Requests id, name, email and a 200-pixel-wide picture without blocking; the callback only
     * prints the name and prints a JSONException when that field is absent. The backend login does
     * not wait for this request.
     */
    private void fetchFacebookProfile(final AccessToken facebookToken) {

        GraphRequest request = GraphRequest.newMeRequest(facebookToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {

                try {

                    System.out.println(object.getString("name"));


                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,picture.width(200)");

        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * getResult throws ApiException when the Google flow fails or is cancelled; that case is only
     * printed, so the user sees no message. Otherwise the ID token goes to signInWithGoogle, whose
     * subscription already holds the token before the Google client is signed out.
     */
    private void handleGoogleSignIn(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String idToken = account.getIdToken();

            signInWithGoogle(idToken);

            googleSignInClient.signOut();


        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without network it shows a message and returns before any progress appears. On success the
     * stored languages choose the next screen.
     */
    private void signInWithEmail(String email, String password) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showMessage(R.string.message_error_no_internet_for_sign_in);
            return;
        }

        showProgressById(R.string.logging);
        this.addDisposable(authService.login(email, password)
                .subscribe(() -> {
                    hideProgress();

                    // For example, with a native language saved but no study language,
                    // isSetupComplete is false and ImportantInformationActivity opens with (false,
                    // false); with both saved, downloadLanguages runs.
                    if(!isSetupComplete()){
                        ImportantInformationActivity.Companion.start(this, false, false);
                    } else{

                        downloadLanguages();
                    }

                }, (e)-> {
                    hideProgress();
                    showError(e);
                }));

    }

    /**
     * Same flow as the email path, but the request runs on the io scheduler, results come back on
     * the main thread, and ImportantInformationActivity gets true as its third argument.
     */
    private void signInWithFacebook(String token) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showMessage(R.string.message_error_no_internet_for_sign_in);
            return;
        }

        showProgressById(R.string.logging);
        this.addDisposable(authService.loginWithFacebook(token)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    hideProgress();
                    if(!isSetupComplete()){
                        ImportantInformationActivity.Companion.start(this, false, true);
                    } else{

                        downloadLanguages();
                    }


                }, (e)->{
                    hideProgress();
                    showError(e);
                }));
    }

    /**
     * Same branching as the Facebook path, including the (false, true) arguments; the printed
     * lines only trace which branch ran.
     */
    private void signInWithGoogle(String idToken) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showMessage(R.string.message_error_no_internet_for_sign_in);
            return;
        }

        showProgressById(R.string.logging);
        this.addDisposable(authService.loginWithGoogle(idToken)
                .subscribe(() -> {
                    hideProgress();
                    if(!isSetupComplete()){
                        System.out.println("select language");

                        ImportantInformationActivity.Companion.start(this, false, true);

                    } else{
                        System.out.println("sync ");

                        downloadLanguages();
                    }


                }, (e)->{
                    hideProgress();
                    showError(e);
                }));
    }


    /**
     * The SDK and app events are set up before the CallbackManager is created and the callback
     * registered; the button asks only for the email read permission. Cancel does nothing and
     * errors are only printed.
     */
    private void setupFacebookLogin() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        com.facebook.appevents.AppEventsLogger.activateApp(this);

        callbackManager = CallbackManager.Factory.create();

        signInFacebook.setReadPermissions("email");
        signInFacebook.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                System.out.println(" ERRIR " + exception);

            }

            @Override
            public void onSuccess(LoginResult loginResult) {

                // loginResult keeps its own AccessToken reference, which both calls below read
                // after the LoginManager logs out.
                LoginManager.getInstance().logOut();

                fetchFacebookProfile(loginResult.getAccessToken());

                signInWithFacebook(loginResult.getAccessToken().getToken());

            }


        });

        facebookAuthClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the custom view are forwarded to the LoginButton, which runs the
                // Facebook flow and reports through callbackManager.
                signInFacebook.callOnClick();
            }
        });
    }

    private void setupGoogleLogin() {
        // Asks for an ID token for the client ID held in R.string.GOOGLE_CLIENT_ID, plus the
        // email; that token is what signInWithGoogle sends to AuthService.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.GOOGLE_CLIENT_ID))

                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);

        googleAuthClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGoogleSignIn();
            }
        });


    }

    /**
     * True only when both a native and a study language are stored; either one missing sends a new
     * login to ImportantInformationActivity.
     */
    private boolean isSetupComplete() {
        return userPreferences.hasNativeLanguage() && userPreferences.hasStudyLanguage();
    }



    private void startGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // onActivityResult matches this same request code to route the result to
        // handleGoogleSignIn, so the two values must stay equal.
        startActivityForResult(signInIntent, 531);

    }

    private void openMainScreen() {
        MainActivity.start(this);
        // finish() removes the login screen, so back from MainActivity does not return here.
        finish();
    }


    private void startSyncService() {
        // Any Throwable is logged and swallowed, so a failed start does not stop openMainScreen,
        // which downloadLanguages calls next.
        try {
            SyncService.Companion.startWithAction(this, "sync");
        } catch (Throwable t) {
            timber.log.Timber.e(t, "Could not start syncUp timer");
        }
    }

    /**
     * Called from the sign-in button and from the password field's editor action. Old field errors
     * are cleared first; validate() then reports to FormValidationListener, which either marks the
     * fields or calls signInWithEmail.
     */
    @Keep
    void attemptLogin() {
        emailET.setError(null);
        passwordET.setError(null);
        validator.validate();
    }

    @Override
    public void onEmailSubmitted(String email) {
        addDisposable(authService.requestPasswordReset(email)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    showToast(getString(R.string.message_dialog_check_email));
                }, (e)->{
                    hideProgress();
                    showError(e);
                }));
    }

    /**
     * Being an inner class, it reads the activity's text fields directly; context is used only to
     * build the error messages.
     */
    private class FormValidationListener implements Validator.ValidationListener {

        private Context context;

        public FormValidationListener(Context context) {
            this.context = context;
        }

        @Override
        public void onValidationFailed(List<ValidationError> errors) {
            // Each error goes onto its own EditText when the failing view is one, otherwise into a
            // toast; an empty email, for example, gets its message set on emailET.
            for (ValidationError error : errors) {
                View view = error.getView();
                String message = error.getCollatedErrorMessage(context);
                if (view instanceof EditText) {
                    ((EditText) view).setError(message);
                } else {
                    showToast(message);
                }
            }
        }

        @Override
        public void onValidationSucceeded() {
            // The text is sent as typed, without trimming.
            String email = emailET.getText().toString();
            String password = passwordET.getText().toString();
            signInWithEmail(email, password);
        }

    }

    @Keep
    void createAccount() {
        RegistrationActivity.start(this, false);
    }

    @Keep
    void forgotPassword() {
        // The dialog reports back through onEmailSubmitted, since this activity implements its
        // listener interface.
        new ForgotPasswordDialog().show(getSupportFragmentManager(), "ForgotPasswordDialog");
    }


    /**
     * The screen stays on while this activity is shown, and the Up button is hidden because this
     * is a start screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getComponent().inject(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        validator = new Validator(this);
        validator.setValidationListener(new FormValidationListener(this));
        setupGoogleLogin();
        setupFacebookLogin();

        // Logs the signing key hashes of the app package
        try {
            // Each signature is digested on its own with a new MessageDigest and logged in Base64;
            // a missing package or algorithm is ignored and startup continues.
            PackageInfo info = getPackageManager().getPackageInfo("com.pelrator.pelrator", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Keep
    boolean onEditorAction(TextView exampleView, int id, KeyEvent keyEvent) {
        if (id == R.id.login || id == EditorInfo.IME_NULL) {
            attemptLogin();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result goes to the Facebook callbackManager first; only request code 531 is parsed
        // as a Google sign-in result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 531) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignIn(task);


        }
    }
}
