/*
 * Lets the user pick a country of birth, native and learning languages, a level and a practice
 * option, then either saves the choices for registration or replaces the word dictionaries for a
 * new language pair. onCreate loads languages and countries in the background into the list fields
 * that the pickers and chooseLanguage read, and fills the pickers from stored preferences. The
 * next button validates, then branches on the FROM_REGISTRATION extra and on whether a native
 * language is already stored. Registration updates the user through buildUserUpdate, first setup
 * downloads words at once, and a later change asks for confirmation before importWords runs.
 * Failures store back the language pair read when the screen opened.
 */
package com.pelrator.pelrator.app.ui.selectlanguage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelrator.pelrator.LanguageCardsApplication;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity;
import com.pelrator.pelrator.app.ui.main.MainActivity;
import com.pelrator.pelrator.app.ui.registration.RegistrationActivity;
import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.auth.CountryRepository;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.ContextHolder;
import com.pelrator.pelrator.util.LocaleMapper;
import com.pelrator.pelrator.util.NetworkUtils;
import com.pelrator.pelrator.util.TextViewUtils;
import com.pelrator.pelrator.util.ToastUtils;
import com.pelrator.pelrator.state.ToggleFlags;
import com.pelrator.pelrator.domain.model.Country;
import com.pelrator.pelrator.domain.model.Language;
import com.pelrator.pelrator.domain.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * getComponent, addDisposable and the progress, message and error helpers used here are inherited
 * from ToolbarActivity.
 */
public class SelectLanguageActivity extends ToolbarActivity {
    private static final String TAG = SelectLanguageActivity.class.getSimpleName();

    /**
     * Runs the sync, clear and refresh chain that importWords builds before it updates the user.
     */
    @Inject CardSyncRepository wordImporter;
    @Inject UserRepository userRepository;
    @Inject LanguageRepository languageRepository;
    @Inject CountryRepository countryRepository;
    @Inject AppPreferences preferences;
    @Inject LocaleMapper localeMapper;
    @Inject ContextHolder contextHolder;
    /**
     * After choices are saved on the registration path, its flag picks the next step: off updates
     * the user first, on opens registration at once. Choosing any real language in chooseLanguage
     * turns it off.
     */
    @Inject ToggleFlags registrationChecker;

    TextView countryTextView;
    TextView languageLevelTextView;
    TextView languagePracticeTextView;
    TextView nativeLanguageTv;
    TextView studyLanguageTv;
    Button next;

    /**
     * Filled by loadLanguages. languageNames is built from this list, and chooseLanguage maps
     * dialog positions below languages.size() onto it one to one.
     */
    private List<Language> languages = new ArrayList<>();
    /**
     * Sorted before use, and countryNames is filled in the same order, so the country dialog's
     * position indexes this list directly.
     */
    private List<Country> countries = new ArrayList<>();
    private List<String> languageNames = new ArrayList<>();
    private List<CharSequence> countryNames = new ArrayList<>();

    /**
     * Null means no language is chosen; saveLanguageChoices then stores -1.
     */
    private Language nativeLanguage;
    private Language studyLanguage;
    /**
     * Holds the stored level, which is one above the dialog position (position 0 is stored as 1);
     * -1 means no level is set.
     */
    private int languageLevel;
    /**
     * Seeded from preferences in setupCountryPicker and replaced on each pick; buildUserUpdate
     * copies it and selectedCountryName into the user.
     */
    private Long selectedCountryId;
    private String selectedCountryName;
    /** The pair stored when the screen opened; a failed import or user update stores it back. */
    private long storedNativeLanguageId;
    private long storedStudyLanguageId;

    /**
     * Dialog position i is stored as level i + 1, so level 1 shows beginner and level 4 shows
     * fluent.
     */
    private int[] levelLabelIds = new int[] {R.string.beginner, R.string.intermediate, R.string.advanced, R.string.fluent};
    private int yesPracticeRes = R.string.yes_language_practice;
    private int noPracticeRes = R.string.no_language_practice;
    /**
     * Index 0 is "yes" and 1 is "no". The stored practice option is the index, as on the profile, so
     * yes is 0 and no is 1.
     */
    private int[] practiceLabelIds = new int[]{yesPracticeRes, noPracticeRes};


    /**
     * Set only while a word download runs; releaseWakeLock checks it before releasing.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Started this way, getCallingActivity is non-null, so returnToMain sets RESULT_OK instead of
     * opening MainActivity. No FROM_REGISTRATION extra is added, so it reads as false.
     */
    public static void launchForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectLanguageActivity.class);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * create_new clears the existing task so this screen starts a new one; from_registration
     * chooses the registration branch of the next button.
     */
    public static void launch(Context context, boolean create_new, boolean from_registration) {
        Intent intent = new Intent(context, SelectLanguageActivity.class);
        if (create_new) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtra("FROM_REGISTRATION", from_registration);
        System.out.println("FROM_REGISTRATION CREATE " + from_registration);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_language);

        // Keeps the screen on while this activity is shown, which includes the word download.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run before the reads below, because preferences is only assigned by injection.
        getComponent().inject(this);
        // Snapshot taken before any choice is saved; the failure handlers write these two values
        // back.
        storedNativeLanguageId = preferences.getNativeLanguageId();
        storedStudyLanguageId = preferences.getStudyLanguageId();

        showProgressById(R.string.getting_languages);

        // Both loads run at once and each hides the progress when it finishes, so the first to
        // finish clears it. Until countries arrive, the country dialog has no items.
        addDisposable(loadLanguages());
        addDisposable(loadCountries());

        setupCountryPicker();
        setupLevelPicker();
        setupPracticePicker();

        // With a native language already stored, the button offers to create a new database. On
        // first setup the up arrow is hidden.
        if (!needsLanguageSetup()) {
            next.setText(R.string.create_new_database);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        setupNextButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dismisses any progress view when the screen leaves the foreground, even while an import
        // is still running.
        hideProgress();
    }

    /**
     * The button is disabled to block repeat taps while work runs. onResume, a cancelled change
     * and a failed import or user update enable it again.
     */
    private void setupNextButton() {
        next.setOnClickListener(view -> {
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                showMessage(R.string.need_internet_to_change_language);
                return;
            }
            if (!(this.validateSelections())) {
                return;
            }
            next.setEnabled(false);
            // On the registration path, choices are stored before either next step so later steps
            // read them from preferences.
            if (getIntent().getBooleanExtra("FROM_REGISTRATION", false)) {
                saveLanguageChoices();
                // With the flag on, registration opens without updating the user and this screen
                // stays open; onResume enables the button again on return.
                if (!registrationChecker.isEnabled()) {
                    addDisposable(saveAndRegister());
                } else {
                    RegistrationActivity.start(this, true);
                }
            }
            else {
                // First setup downloads at once; changing an existing pair goes through the
                // confirmation dialog.
                if (needsLanguageSetup()) {
                    saveLanguageChoices(); startWordDownload();
                }
                else {
                    confirmLanguageChange();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Enables the button again each time the screen returns, for example from registration on
        // the flag-on path.
        next.setEnabled(true);
    }



    /**
     * Checks run in a fixed order and only the first failure is shown. With both the country and
     * the native language empty, only choose_country_of_birth appears. Empty text views are
     * checked before the language objects.
     */
    private boolean validateSelections() {
        int messageId = -1;
        if (!NetworkUtils.isNetworkAvailable(this)){
            messageId = R.string.need_internet_to_change_language;
        } else if(TextViewUtils.isTextViewEmpty(countryTextView)) {
            messageId = R.string.choose_country_of_birth;
        } else if (TextViewUtils.isTextViewEmpty(nativeLanguageTv) && TextViewUtils.isTextViewEmpty(studyLanguageTv)) {
            messageId = R.string.choose_native_language_and_learning_language;
        }
        else if (TextViewUtils.isTextViewEmpty(nativeLanguageTv)) {
            messageId = R.string.choose_native_language;
        }
        else if (TextViewUtils.isTextViewEmpty(studyLanguageTv)) {
            messageId = R.string.choose_learning_language;
        }
        // At least one real language must be chosen, and the two must differ
        else if ((nativeLanguage == null && studyLanguage == null)
                || (nativeLanguage != null && studyLanguage != null && nativeLanguage.equals(studyLanguage))) {
            messageId = R.string.choose_different_languages;
        }

        // -1 means no check failed, since a string resource id is never negative.
        if (messageId > -1) {
            showMessage(messageId);

            return false;
        }

        return true;
    }


    /**
     * Only the positive button saves and downloads. Cancel only enables the next button again.
     */
    private void confirmLanguageChange() {
        // One listener serves both buttons; anything other than the positive button counts as
        // cancel.
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                saveLanguageChoices();
                startWordDownload();
            } else {
                next.setEnabled(true);
            }
        };

        new AlertDialog.Builder(this)
            .setMessage(R.string.change_lang_confirm_dialog_message)
            .setPositiveButton(getString(R.string.yes), dialogClickListener)
            .setNegativeButton(getString(R.string.cancel), dialogClickListener)
            .setOnCancelListener(dialog -> next.setEnabled(true))
            .show();
    }

    /**
     * A caller waiting for a result gets RESULT_OK; otherwise MainActivity is opened. This screen
     * closes in both cases.
     */
    private void returnToMain() {
        if (this.getCallingActivity() != null) {
            this.setResult(Activity.RESULT_OK);
        }
        else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("new_activity", true);
            startActivity(intent);
        }

        finish();
    }

    /**
     * On success, opens registration and closes this screen. On failure the stored pair is put
     * back and the error is shown.
     */
    private io.reactivex.disposables.Disposable saveAndRegister() {
        return buildUserUpdate()
                .subscribe(() -> {
                    RegistrationActivity.start(this, true);
                    this.finish();
                }, throwable -> {
                    preferences.setNativeLanguageId(storedNativeLanguageId);
                    preferences.setStudyLanguageId(storedStudyLanguageId);
                    showError(throwable);
                    next.setEnabled(true);
                });
    }

    /**
     * Loads the current user, copies it with the chosen country, both languages' remote ids, the
     * level and the practice flag, and saves it. Both nativeLanguage and studyLanguage must be
     * non-null when the chain runs, since getRemoteId is called on each.
     */
    private io.reactivex.Completable buildUserUpdate() {
        return userRepository.loadUser(false)
                .map(user -> User.copy(
                        user,
                        selectedCountryId,
                        selectedCountryName,
                        nativeLanguage.getRemoteId(),
                        studyLanguage.getRemoteId(),
                        languageLevel,
                        preferences.isLanguagePracticeZero()))
                .flatMapCompletable(user -> userRepository.updateUser(user));
    }

    /**
     * Steps run in this order: sync, clear dictionaries, refresh them, then update the user. On
     * failure the pair stored before this screen's choices is put back, the loading view and
     * wake lock are undone, and the next button is enabled again.
     */
    private io.reactivex.disposables.Disposable importWords() {
        // The work runs on the io scheduler and both callbacks run on the main thread, because
        // they touch views and the toast.
        return wordImporter.syncUpAndUnknownDictionaries()
                .andThen(wordImporter.clearDictionaries())
                .andThen(wordImporter.refreshDictionaries())
                .andThen(buildUserUpdate())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The import read the choices stored before it started; they are stored again here.
                    saveLanguageChoices();
                    ((LanguageCardsApplication) getApplication()).initTextToSpeech();
                    hideProgress();
                    releaseWakeLock();
                    returnToMain();
                }, throwable -> {
                    timber.log.Timber.e(throwable, "Could not import words");
                    ToastUtils.showShortToast(this, "Could not import words");
                    // Stores back the pair read in onCreate, so preferences match the dictionaries
                    // that were not replaced.
                    preferences.setNativeLanguageId(storedNativeLanguageId);
                    preferences.setStudyLanguageId(storedStudyLanguageId);
                    hideProgress();
                    // The lock is released on failure too, so it is not held until its timeout.
                    releaseWakeLock();
                    next.setEnabled(true);
                });
    }

    /**
     * Reads the stored native language from the repository and shows its name; the label is left
     * unchanged when none is stored.
     */
    private void loadNativeLanguage() {
        nativeLanguage = languageRepository.getNativeLanguage();

        if (nativeLanguage != null) {
            nativeLanguageTv.setText(getString(R.string.native_language, nativeLanguage.getName()));
        }
    }

    /**
     * Called only when a native language is stored, right after loadNativeLanguage.
     */
    private void loadStudyLanguage() {
        studyLanguage = languageRepository.getStudyLanguage();

        studyLanguageTv.setText(getString(R.string.learning_language, studyLanguage.getName()));
    }

    /**
     * True when no native language is stored, which is treated as first setup.
     */
    private boolean needsLanguageSetup() {
        return !preferences.hasNativeLanguage();
    }

    /**
     * Order: take the wake lock, show progress, then start the import whose callbacks undo both.
     */
    private void startWordDownload() {
        acquireWakeLock();

        showProgress(getString(R.string.downloading_words));
        addDisposable(importWords());
    }

    private void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // A partial wake lock keeps the CPU running while the screen is off, so the download
            // continues.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock_tag");
            // 3 * 60 * 1000 = 180000 ms; the lock releases itself after that even if the import
            // never ends.
            wakeLock.acquire(3 * 60 * 1000L /*3 minutes*/);
        }
    }

    private void releaseWakeLock() {
        // Releasing a lock that is no longer held, for example after its timeout, throws, so it is
        // checked first.
        if(wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private io.reactivex.disposables.Disposable loadCountries() {
        return countryRepository.getCountries()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(countries -> {
                    // Sorts by Country's natural order; names are added after sorting so dialog
                    // positions match this list.
                    Collections.sort(countries);

                    this.countries = countries;
                    for (Country country : countries) {
                        countryNames.add(country.getName());
                    }

                    hideProgress();
                }, throwable -> {
                    timber.log.Timber.e(throwable, "Could not retrieve countries");
                    hideProgress();
                    ToastUtils.showShortToastResource(this, R.string.message_error_get_countries);
                });
    }

    private io.reactivex.disposables.Disposable loadLanguages() {
        return languageRepository.loadLanguages(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(languages -> {
                        this.languages = languages;
                        languageNames = languageRepository.getLanguageNames(languages);

                        // Existing choices are shown only once the list has loaded and a native
                        // language is stored.
                        if (!needsLanguageSetup()) {
                            loadNativeLanguage();
                            loadStudyLanguage();
                        }

                        hideProgress();
                }, throwable -> {
                    timber.log.Timber.e(throwable, "Could not retrieve langauges");
                    hideProgress();
                    ToastUtils.showShortToastResource(this, R.string.message_error_get_languages);
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 handles the text-to-speech voice data check. A pass continues as the
        // non-registration next button does; any other result opens the system installer for voice
        // data.
        if (requestCode == 1) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                Log.d(TAG, "onActivityResult CHECK_VOICE_DATA_PASS");
                if (needsLanguageSetup()) {
                    startWordDownload();
                }
                else {
                    confirmLanguageChange();
                }
            } else {
                Log.d(TAG, "onActivityResult not CHECK_VOICE_DATA_PASS");
                Intent installIntent = new Intent();
                installIntent.setAction(
                        TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }
        }
    }

    /**
     * Stores the remote id of each chosen language, or -1 when that side has no language.
     */
    private void saveLanguageChoices() {
        if (nativeLanguage == null) {
            preferences.setNativeLanguageId(-1);
        }
        else {
            preferences.setNativeLanguageId(nativeLanguage.getRemoteId());
        }
        if (studyLanguage == null) {
            preferences.setStudyLanguageId(-1);
        }
        else {
            preferences.setStudyLanguageId(studyLanguage.getRemoteId());
        }
    }

    private void setupCountryPicker() {
        // Shows and keeps the stored country so an existing user passes validation without picking
        // again.
        selectedCountryName = preferences.getCountry();
        selectedCountryId = preferences.getCountryId();
        countryTextView.setText(preferences.getCountry());
        countryTextView.setOnClickListener(view -> {
            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);

            alertDialogBuilder.setTitle(R.string.choose_country);
            // The names are copied when the view is tapped, and which indexes countries, relying
            // on both lists keeping the same order.
            alertDialogBuilder.setItems(countryNames.toArray(new CharSequence[countryNames.size()]), (dialogInterface, which) -> {
                Country country = countries.get(which);
                // The pick is stored at once, not when next is pressed.
                preferences.setCountry(country.getName());
                preferences.setCountryId(country.getId());
                selectedCountryName = country.getName();
                selectedCountryId = country.getId();
                countryTextView.setText(country.getName());
            });
            alertDialogBuilder.create().show();
        });
    }

    private void setupPracticePicker() {
        // Shows yes when the stored option is zero; the pick is stored at once through
        // setLanguagePracticeOption.
        languagePracticeTextView.setText(preferences.isLanguagePracticeZero() ? yesPracticeRes : noPracticeRes);
        languagePracticeTextView.setOnClickListener(view -> {
            org.stub.dialog.ListDialog dialog = new org.stub.dialog.ListDialog(this);
            dialog.setCancelable(true);

            dialog.setItems(practiceLabelIds, (dialogInterface, which) -> {
                languagePracticeTextView.setText(practiceLabelIds[which]);

                preferences.setLanguagePracticeOption(which);
            });

            dialog.show();
        });
    }

    private void setupLevelPicker() {
        // Shows the stored level when one is set. Math.max maps a stored 0 to beginner; a stored 3
        // gives index 2, advanced.
        languageLevel = preferences.getLanguageLevel();

        if (languageLevel != -1) {
            languageLevelTextView.setText(levelLabelIds[ Math.max(0, languageLevel - 1)]);
        }

        languageLevelTextView.setOnClickListener(view -> {
            org.stub.dialog.ListDialog dialog = new org.stub.dialog.ListDialog(this);
            dialog.setCancelable(true);

            dialog.setItems(levelLabelIds, (dialogInterface, which) -> {
                languageLevelTextView.setText(levelLabelIds[which]);

                preferences.setLanguageLevel(which + 1);
                // Read back from preferences so the field matches what was stored.
                languageLevel = preferences.getLanguageLevel();
            });

            dialog.show();
        });
    }

    /**
     * Bound to both language views by the view binding; the view's id decides which language is
     * set and the dialog title. Any other id leaves the title 0.
     */
    public void chooseLanguage(final View clickedView) {
        int title = 0;
        switch (clickedView.getId()) {
            case R.id.nativeLanguageTV:
                title = R.string.choose_native_language;
                break;
            case R.id.studyLanguageTV:
                title = R.string.choose_learning_language;
                break;
        }

        // Copied so the dialog's items and options.get stay fixed even if languageNames is
        // replaced while the dialog is open.
        final List<String> options = new ArrayList<>(languageNames);

        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setItems(options.toArray(new String[options.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // An option past the last language leaves the selection empty
                switch (clickedView.getId()) {
                    case R.id.nativeLanguageTV:
                        // A position equal to languages.size() is the extra trailing option and
                        // clears the choice.
                        if (which != languages.size()) {
                            // A real pick turns the flag off, so registration then goes through
                            // saveAndRegister and updates the user.
                            registrationChecker.setEnabled(false);
                            nativeLanguage = languages.get(which);
                        } else {
                            nativeLanguage = null;
                        }
                        ((TextView) clickedView).setText(getString(R.string.native_language, options.get(which)));
                        break;
                    case R.id.studyLanguageTV:
                        if (which != languages.size()) {
                            registrationChecker.setEnabled(false);
                            studyLanguage = languages.get(which);
                        } else {
                            studyLanguage = null;
                        }
                        ((TextView) clickedView).setText(getString(R.string.learning_language, options.get(which)));
                        break;
                }
            }
        });

        alertDialogBuilder.create().show();
    }
}
