/*
 * Tests the matching exercise, where each word button must be paired with its translation button.
 * open builds the activity and waits until word buttons exist or the activity is finishing.
 * translations maps each word of the "eng-deu-basic" dictionary to its stored translation, and
 * matchAll uses that map to tap each word and then its answer by label. One test enters through
 * the splash screen with the exercise extra and checks a wrong tap, the finish toast, the
 * trained-words count and the hand-over to the main screen. The other checks that consecutive
 * exercises take consecutive pages of the A-to-Z sorted dictionary.
 */
package com.pelrator.pelrator.app.ui.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.TestSession;
import com.pelrator.pelrator.app.ui.main.MainActivity;
import com.pelrator.pelrator.app.ui.splash.SplashActivity;
import com.pelrator.pelrator.domain.model.Card;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ExerciseActivityTest {

    private static ExerciseActivity open(Intent intent) {
        ExerciseActivity activity = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        LinearLayout words = activity.findViewById(R.id.wordButtons);
        // Also stopping on isFinishing lets open return when the activity closes instead of
        // showing buttons, so that path cannot poll forever.
        TestSession.idleUntil(() -> words.getChildCount() > 0 || activity.isFinishing());
        return activity;
    }

    private static List<String> texts(LinearLayout buttons) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            texts.add(((Button) buttons.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static Button button(LinearLayout buttons, String text) {
        // A label that is not shown gives index -1, for which getChildAt returns null, so a later
        // click would fail with a NullPointerException.
        return (Button) buttons.getChildAt(texts(buttons).indexOf(text));
    }

    private static Map<String, String> translations() {
        Map<String, String> translations = new HashMap<>();
        for (Card card : TestSession.database().getCardTable().getDictionaryCards("eng-deu-basic", null)) {
            // If two cards shared a word, only the last one's translation would be kept.
            translations.put(card.getWord(), card.getTranslation());
        }
        return translations;
    }

    /** Matches every word with its translation, as a user taps them. */
    private static void matchAll(ExerciseActivity activity) {
        Map<String, String> translations = translations();
        LinearLayout words = activity.findViewById(R.id.wordButtons);
        LinearLayout answers = activity.findViewById(R.id.translationButtons);
        // Labels are captured once before any tap, and each button is found again by its label at
        // each step.
        for (String word : texts(words)) {
            button(words, word).performClick();
            button(answers, translations.get(word)).performClick();
        }
        // Idling after the last tap runs the posted finishing work before the caller asserts on
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exerciseFromReminderMatchesAllWordsAndRecordsThem() {
        TestSession.signIn("exercise.reminder@example.com");
        Intent splash = new Intent(TestSession.app(), SplashActivity.class).putExtra("extra_start_exercise", true);
        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        TestSession.idleUntil(() -> shadowOf(splashActivity).peekNextStartedActivity() != null);

        ExerciseActivity activity = open(shadowOf(splashActivity).getNextStartedActivity());
        LinearLayout words = activity.findViewById(R.id.wordButtons);
        LinearLayout answers = activity.findViewById(R.id.translationButtons);
        // Ten words, the default exercise size, from the free dictionary of ten cards.
        assertEquals(10, words.getChildCount());
        assertEquals(10, answers.getChildCount());

        // A wrong translation matches nothing.
        Button word = (Button) words.getChildAt(0);
        word.performClick();
        String right = translations().get(word.getText().toString());
        // Takes the first answer unless it is the right one, then the second, which gives a wrong
        // answer as long as at least two distinct answers are shown.
        Button wrong = button(answers, texts(answers).get(0).equals(right) ? texts(answers).get(1) : texts(answers).get(0));
        wrong.performClick();
        // Both buttons staying enabled is how the test tells that the wrong pair matched nothing.
        assertTrue(word.isEnabled());
        assertTrue(wrong.isEnabled());

        matchAll(activity);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.exercise_finished), ShadowToast.getTextOfLatestToast());
        // One full exercise of ten matched words must add ten trained words.
        assertEquals(10, TestSession.preferences().getTrainedWords());
        // Opened from the reminder, the exercise hands over to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextExerciseTakesTheFollowingPageOfTheSortedDictionary() {
        TestSession.signIn("exercise.pages@example.com");
        TestSession.preferences().setAmountOfWordsInExercise(3);
        TestSession.preferences().setExerciseSorting("2"); // A to Z
        Intent intent = new Intent(TestSession.app(), ExerciseActivity.class);

        ExerciseActivity first = open(intent);
        // With three words per exercise in A-to-Z order, the first exercise shows the first three
        // words.
        assertEquals(List.of("danke", "das Brot", "das Haus"), texts(first.findViewById(R.id.wordButtons)));
        matchAll(first);
        assertEquals(3, TestSession.preferences().getTrainedWords());
        // Opened directly rather than from the reminder, finishing starts no further screen.
        assertEquals(null, shadowOf(first).getNextStartedActivity());

        // Reusing the same intent must give the next three words in that order, not the first
        // three again.
        ExerciseActivity second = open(intent);
        assertEquals(List.of("das Wasser", "der Hund", "der Tag"), texts(second.findViewById(R.id.wordButtons)));
    }
}
