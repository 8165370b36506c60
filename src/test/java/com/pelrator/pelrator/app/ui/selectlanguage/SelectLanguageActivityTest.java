/*
 * Robolectric tests for the language screen, reached from Important information during first
 * set-up or registration, or directly to change the studied language. choose opens a chooser and
 * picks an entry once its list has loaded. fromImportantInformation builds the screen from the
 * intent the previous screen starts, and serverUser reads the server's copy of the user. Tests
 * check stored language ids and levels, the imported or removed dictionaries, the next screen or
 * result, and the behavior after a refused update.
 */
package com.pelrator.pelrator.app.ui.selectlanguage;

import static com.pelrator.pelrator.TestSession.database;
import static com.pelrator.pelrator.TestSession.idleUntil;
import static com.pelrator.pelrator.TestSession.preferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.ui.importantinformation.ImportantInformationActivity;
import com.pelrator.pelrator.app.ui.main.MainActivity;
import com.pelrator.pelrator.app.ui.registration.RegistrationActivity;
import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.UserApi;
import com.pelrator.pelrator.data.net.UserApiRepository;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.domain.model.User;
import com.pelrator.pelrator.remote.CardRemoteSource.CardSortOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SelectLanguageActivityTest {
    // Languages are listed by name, countries too.
    private static final int ENGLISH = 0;
    /**
     * Positions in the sorted lists, not ids: tests expect English to store id 1, German 2 and
     * French 3.
     */
    private static final int FRENCH = 1;
    private static final int GERMAN = 2;
    /**
     * Position of France in the country list.
     */
    private static final int FRANCE = 0;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the chooser behind the view, as soon as its list is loaded, and picks an entry. */
    private static void choose(Activity activity, int openerId, int position) {
        View opener = activity.findViewById(openerId);
        // Each poll taps the opener and takes the newest dialog; while the list holds no more than
        // position entries it dismisses it so the next poll opens a fresh one, e.g. position 2
        // needs at least 3 entries.
        idleUntil(() -> {
            opener.performClick();
            idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView list = dialog.getListView();
            if (list.getAdapter().getCount() <= position) {
                dialog.dismiss();
                return false;
            }
            // Clicks the row with its bound view and uses the position as the item id.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            return true;
        });
    }

    /** The language screen as the Important information screen's continue button opens it. */
    private static SelectLanguageActivity fromImportantInformation(boolean fromRegistration) {
        // Both extras follow fromRegistration, as the registration flow sets them together.
        Intent intent = new Intent(TestSession.app(), ImportantInformationActivity.class)
                .putExtra(ImportantInformationActivity.Companion.getNoHistoryKey(), fromRegistration)
                .putExtra(ImportantInformationActivity.Companion.getFromRegistrationKey(), fromRegistration);
        Activity information = Robolectric.buildActivity(ImportantInformationActivity.class, intent).setup().get();
        // The continue tap records its start intent, and the language screen is built from it so
        // it gets exactly those extras.
        information.findViewById(R.id.continueButton).performClick();
        Intent next = shadowOf(information).getNextStartedActivity();
        return Robolectric.buildActivity(SelectLanguageActivity.class, next).setup().get();
    }

    private static User serverUser() {
        // Reads the user from the server through UserApiRepository, blocking until the answer
        // arrives.
        return new UserApiRepository(new ApiConnection(preferences()).getRetrofit().create(UserApi.class), preferences())
                .getUser().blockingGet();
    }

    private static Intent nextScreen(Activity activity) {
        // Waits until the screen has started its next activity, then takes that intent off the
        // queue.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstSetUpStoresTheChoicesImportsTheWordsThenOpensMain() {
        // Registered rather than signed in, so the account has no languages yet.
        TestSession.register("language.first@example.com");
        SelectLanguageActivity activity = fromImportantInformation(false);
        choose(activity, R.id.countryTextView, FRANCE);
        choose(activity, R.id.nativeLanguageTV, ENGLISH);
        choose(activity, R.id.studyLanguageTV, GERMAN);
        // Level position 1 is stored as level 2, as asserted below.
        choose(activity, R.id.languageLevelTextView, 1);
        choose(activity, R.id.languagePracticeTextView, 0);
        assertEquals(activity.getString(R.string.yes_language_practice), ((TextView) activity.findViewById(R.id.languagePracticeTextView)).getText());
        activity.findViewById(R.id.nextBtn).performClick();

        Intent main = nextScreen(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("new_activity", false));
        // Native 1 and study 2 come from English and German; the basic words are imported and the
        // server's copy matches, with ready set.
        assertEquals(1, preferences().getNativeLanguageId());
        assertEquals(2, preferences().getStudyLanguageId());
        assertEquals(2, preferences().getLanguageLevel());
        assertTrue(preferences().isLanguagePracticeZero());
        assertEquals(10, database().getCardTable().getDictionaryCards("eng-deu-basic", CardSortOrder.A_TO_Z).size());
        User user = serverUser();
        assertEquals(1, user.getNativeLanguageId());
        assertEquals(2, user.getStudyLanguage().getLanguageId());
        assertEquals(2, user.getStudyLanguage().getLevel());
        assertEquals(preferences().getCountryId(), user.getCountryId());
        assertTrue(user.isReady());
    }

    /** Changes the studied language from the main screen's drawer entry, confirming a new database. */
    private static SelectLanguageActivity changeStudyLanguage(int language) {
        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        // Recorded as started by MainActivity, as the drawer entry starts it.
        shadowOf(activity).setCallingActivity(new ComponentName(TestSession.app(), MainActivity.class));
        assertEquals(activity.getString(R.string.create_new_database), ((TextView) activity.findViewById(R.id.nextBtn)).getText());
        choose(activity, R.id.countryTextView, FRANCE);
        choose(activity, R.id.studyLanguageTV, language);
        activity.findViewById(R.id.nextBtn).performClick();
        idle();
        // Confirms creating a new database.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);
        return activity;
    }

    @Test
    public void changingThePairImportsTheNewWordsAndReturnsOk() {
        TestSession.signIn("language.change@example.com");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView cards = main.get().findViewById(R.id.cardsRecyclerView);
        // Waits until the main screen lists the 10 cards of the current pair.
        idleUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 10);
        // Paused so the main screen is in the background while the language changes, as after
        // opening the drawer entry.
        main.pause();
        SelectLanguageActivity activity = changeStudyLanguage(FRENCH);

        // The change returns RESULT_OK, stores French as id 3, removes eng-deu-basic, renames the
        // active dictionary and updates the server.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, preferences().getStudyLanguageId());
        assertNull(database().getDictionaryTable().findById("eng-deu-basic"));
        Dictionary active = database().getDictionaryTable().findByCode(Dictionary.Companion.getCODE_ACTIVE());
        assertEquals("French", active.getStudyLanguage());
        assertEquals(3, serverUser().getStudyLanguage().getLanguageId());
        // The main screen keeps nothing of the wiped dictionary, and lists the pair's cards again on the way back.
        main.resume();
        idleUntil(() -> cards.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.emptyListTV).getVisibility());
        assertEquals(main.get().getString(R.string.app_name), main.get().getTitle().toString());
        main.pause();
        // Switching back to German must bring back the 10 cards and the dictionary's title.
        changeStudyLanguage(GERMAN);
        main.resume();
        idleUntil(() -> cards.getAdapter().getItemCount() == 10);
        assertEquals("500 Most popular words", main.get().getTitle().toString());
    }

    @Test
    public void cancelledOrFailedChangeKeepsThePairAndNextServesAgain() {
        TestSession.signIn("language.failed@example.com");
        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        choose(activity, R.id.countryTextView, FRANCE);
        choose(activity, R.id.studyLanguageTV, FRENCH);
        View next = activity.findViewById(R.id.nextBtn);
        next.performClick();
        idle();
        // Cancelling the confirmation must enable next again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(next.isEnabled());

        // The server refuses an expired session: the stored pair stays English → German.
        preferences().setToken("expired");
        next.performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Next is enabled again after the failure, and the stored ids stay 1 and 2.
        idleUntil(next::isEnabled);
        assertEquals(1, preferences().getNativeLanguageId());
        assertEquals(2, preferences().getStudyLanguageId());
    }

    @Test
    public void setUpInsideRegistrationStoresTheChoicesThenGoesToTheGoalStep() {
        TestSession.register("language.registration@example.com");
        SelectLanguageActivity activity = fromImportantInformation(true);
        choose(activity, R.id.countryTextView, FRANCE);
        choose(activity, R.id.nativeLanguageTV, ENGLISH);
        choose(activity, R.id.studyLanguageTV, GERMAN);
        // A refused update shows its error, leaves the pair unset and lets next be tapped again.
        String token = preferences().getToken();
        preferences().setToken("expired");
        activity.findViewById(R.id.nextBtn).performClick();
        idleUntil(() -> activity.findViewById(R.id.nextBtn).isEnabled());
        // Exactly one toast reports the refused update, and the native language stays unset at -1.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(-1, preferences().getNativeLanguageId());
        // With the real token restored, the retry must open RegistrationActivity at its goal step.
        preferences().setToken(token);
        activity.findViewById(R.id.nextBtn).performClick();

        Intent next = nextScreen(activity);
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("AFTER_REGISTRATION", false));
        // Native 1 and study 2 are stored locally and the server holds German as the studied
        // language.
        assertEquals(1, preferences().getNativeLanguageId());
        assertEquals(2, preferences().getStudyLanguageId());
        assertEquals(2, serverUser().getStudyLanguage().getLanguageId());
    }

    @Test
    public void setUpAsksForTheCountryAndTwoDifferentLanguages() {
        TestSession.register("language.checks@example.com");
        SelectLanguageActivity activity = fromImportantInformation(false);
        choose(activity, R.id.nativeLanguageTV, ENGLISH);
        choose(activity, R.id.studyLanguageTV, ENGLISH);
        // The missing country is reported first, even though both languages are the same.
        activity.findViewById(R.id.nextBtn).performClick();
        assertEquals(activity.getString(R.string.choose_country_of_birth), ShadowToast.getTextOfLatestToast());

        choose(activity, R.id.countryTextView, FRANCE);
        // With a country set, two equal languages are reported; no screen starts and nothing is
        // stored.
        activity.findViewById(R.id.nextBtn).performClick();
        assertEquals(activity.getString(R.string.choose_different_languages), ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals(-1, preferences().getNativeLanguageId());
    }
}
