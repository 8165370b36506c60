/*
 * Exercises LanguageCardsApplication at the process level: syncing when the process comes to the
 * foreground, text-to-speech setup with utterance progress passed on to app listeners, and a crash
 * handler that chains to the previous one. Rx io work goes to a TestScheduler, so the test decides
 * when queued sync work runs. The io handler, the process lifecycle and the default exception
 * handler are all restored in finally blocks, because they are global and outlive one test.
 */
package com.pelrator.pelrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.pelrator.pelrator.data.db.CardDao;
import com.pelrator.pelrator.data.db.DictionaryDao;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class LanguageCardsApplicationTest {
    private static final String BASIC = "eng-deu-basic";

    /**
     * True only when the server holds a card with the same id and the same word. If a card with
     * the same id has a different word, the method returns false at once without looking further.
     */
    private static boolean onServer(String dictionaryId, Card card) {
        for (Card stored : TestSession.serverCards(dictionaryId)) {
            if (stored.getId().equals(card.getId())) {
                return stored.getWord().equals(card.getWord());
            }
        }
        return false;
    }

    @Test
    public void foregroundUploadsLocalCardsAndFetchesNewDictionariesUntilBackgrounded() {
        TestSession.signIn("foreground@example.com");
        CardDao cards = TestSession.database().getCardTable();
        DictionaryDao dictionaries = TestSession.database().getDictionaryTable();
        // The card is stored locally as newly added; the assertion after the first stop relies on
        // that flag still being set.
        Card card = TestSession.addCard("das Haus", "house");
        // The shared dictionary and its cards are new to this device.
        TestSession.await(cards.deleteCardsAsync(cards.getDictionaryCards(BASIC, null)));
        TestSession.await(dictionaries.deleteAllAsync());

        // The cast lets the test fire process start and stop events by hand instead of waiting for
        // real activities.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        TestScheduler io = new TestScheduler();
        // Every io scheduler request now returns the test scheduler, so work the app queues there
        // runs only at triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            // Back in the background before the sync ran: it is dropped.
            process.handleLifecycleEvent(Lifecycle.Event.ON_START);
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            io.triggerActions();
            assertTrue(cards.getCardById(card.getId()).isNewlyAdded());

            process.handleLifecycleEvent(Lifecycle.Event.ON_START);
            // This time the process stays started while the queued work runs, so the upload and
            // the dictionary download happen here.
            io.triggerActions();
        } finally {
            // Stopping again and clearing the handler leaves the background state and the normal
            // io scheduler for later tests, even when an assertion fails.
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        assertFalse(cards.getCardById(card.getId()).isNewlyAdded());
        assertTrue(onServer(card.getDictionaryId(), card));
        assertTrue(dictionaries.existsById(BASIC));
        // The shared dictionary must come back from the server with exactly 10 cards.
        assertEquals(10, cards.getDictionaryCards(BASIC, null).size());
    }

    @Test
    public void textToSpeechSpeaksBothLanguagesAndForwardsProgress() {
        TestSession.signIn("voice@example.com");
        LanguageCardsApplication app = TestSession.app();
        List<String> heard = new ArrayList<>();
        app.addUtteranceListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                heard.add("start");
            }

            @Override
            public void onDone(String utteranceId) {
                heard.add("done");
            }

            @Override
            public void onError(String utteranceId) {
                heard.add("error");
            }
        });

        // The listener is registered before the engine is created; the shadow engine reports
        // readiness only when onInit is called by hand below.
        app.initTextToSpeech();
        TextToSpeech engine = app.getTextToSpeech();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // English is set first, German, the language studied, stays set.
        assertEquals(new Locale("deu"), shadowOf(engine).getCurrentLanguage());
        assertEquals(Arrays.asList(" ", " "), shadowOf(engine).getSpokenTextList());
        // Events fired on the engine's own progress listener must reach the app-level listener in
        // the same order.
        shadowOf(engine).getUtteranceProgressListener().onStart(" ");
        shadowOf(engine).getUtteranceProgressListener().onDone(" ");
        assertEquals(Arrays.asList("start", "done"), heard);
    }

    @Test
    public void crashHandlerHandsTheExceptionToTheEarlierHandler() throws Exception {
        // The earlier default handler is saved for the finally block; the recording lambda becomes
        // the handler that setupCrashHandler is expected to chain to.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handed = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, exception) -> handed.add(exception));
        try {
            // setupCrashHandler is private, so it is reached through reflection.
            Method setup = LanguageCardsApplication.class.getDeclaredMethod("setupCrashHandler");
            setup.setAccessible(true);
            setup.invoke(TestSession.app());
            RuntimeException crash = new RuntimeException("crash");
            // Calling the new default handler directly acts like an uncaught exception without
            // ending the test thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // Exactly one hand-off, of the very same exception object, is expected.
            assertEquals(Collections.singletonList(crash), handed);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
