package com.pelrator.pelrator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.CardSelectionInteractor;
import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.data.net.ApiConnection;
import com.pelrator.pelrator.data.net.CardApi;
import com.pelrator.pelrator.data.net.CardApiRepository;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.util.AppPreferences;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Shared test steps: waiting for the app's Rx chains while the main looper runs, and a user
 * signed in on the stand-in server through the app's own classes, with English as the native
 * language and German as the one studied, and the dictionaries of that pair stored locally.
 */
public final class TestSession {
    public static final String PASSWORD = "secret1";

    private TestSession() {
    }

    public static LanguageCardsApplication app() {
        return (LanguageCardsApplication) RuntimeEnvironment.getApplication();
    }

    public static DatabaseManager database() {
        return app().database;
    }

    public static AppPreferences preferences() {
        return new AppPreferences(app());
    }

    /** Runs the main looper until the condition holds, or fails after 20 seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(Completable completable) {
        TestObserver<Void> observer = completable.test();
        idleUntil(observer::isTerminated);
        observer.assertComplete();
    }

    /** Registers the email (password {@link #PASSWORD}) through the app's session: signed in, no languages yet. */
    public static void register(String email) {
        await(app().sessionPreferences.register("Test", "User", email, PASSWORD));
    }

    /** Registers the email (password {@link #PASSWORD}) and sets up English → German. */
    public static void signIn(String email) {
        LanguageCardsApplication app = app();
        await(app.sessionPreferences.register("Test", "User", email, PASSWORD));
        await(app.languagePreferences.loadLanguages(true).ignoreElement());
        AppPreferences preferences = preferences();
        preferences.setNativeLanguageId(1);
        preferences.setStudyLanguageId(2);
        await(app.syncManager.refreshDictionaries());
    }

    /** The auto-learning selection the app's graph built. */
    public static CardSelectionInteractor selection() {
        return app().autoLearningReminder;
    }

    /** The card sync the app's graph built. */
    public static CardSyncRepository sync() {
        return app().syncManager;
    }

    /** The card store as UseCaseModule.provideContentRepository builds it for the app. */
    public static CardInteractor cards() {
        return new CardInteractor(database().getCardTable(), null, database().getDictionaryTable(), preferences(),
                AndroidSchedulers.mainThread(), Schedulers.io());
    }

    /** A card added to the active dictionary, as the add-card screen stores a new one. */
    public static Card addCard(String word, String translation) {
        Dictionary active = database().getDictionaryTable().findByType(Dictionary.Companion.getTYPE_ACTIVE_DICTIONARY());
        Card card = new Card(word, translation, "", active.getId());
        card.setActive(true);
        await(cards().insertCard(card));
        return card;
    }

    /** The cards the stand-in server holds in a dictionary for the signed-in user. */
    public static List<Card> serverCards(String dictionaryId) {
        CardApi api = new ApiConnection(preferences()).getRetrofit().create(CardApi.class);
        return new CardApiRepository(api).getCards(dictionaryId, "", "", "").blockingGet();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The time reminder 101 or 102 is set for, or null when none is set. */
    public static Long reminderTime(int id) {
        AlarmManager alarmManager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == id) return alarm.triggerAtTime;
        }
        return null;
    }
}
