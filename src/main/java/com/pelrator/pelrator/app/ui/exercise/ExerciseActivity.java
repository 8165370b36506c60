package com.pelrator.pelrator.app.ui.exercise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity;
import com.pelrator.pelrator.app.ui.main.MainActivity;
import com.pelrator.pelrator.auth.StudySettings;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.domain.model.Exercise;
import com.pelrator.pelrator.domain.model.ExerciseItem;

import java.util.List;

import javax.inject.Inject;

/**
 * Runs one exercise: the words in one column and the shuffled translations in the other. The user
 * picks a word and its translation; matched pairs are disabled. When every word is matched, the
 * progress is recorded and the screen closes.
 */
public class ExerciseActivity extends ToolbarActivity {

    @Inject
    UserRepository userRepository;
    @Inject
    StudySettings studySettings;

    private LinearLayout wordButtons;
    private LinearLayout translationButtons;

    private Exercise exercise;

    /**
     * fromNotification is true when the exercise is opened from the reminder through the splash
     * screen, which then leaves no screen behind it.
     */
    public static void start(Context context, boolean fromNotification) {
        Intent intent = new Intent(context, ExerciseActivity.class);
        intent.putExtra("extra_from_notification", fromNotification);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        getComponent().inject(this);

        wordButtons = findViewById(R.id.wordButtons);
        translationButtons = findViewById(R.id.translationButtons);

        // getExercises already subscribes on the background scheduler and observes on the main one.
        addDisposable(studySettings.getExercises()
                .subscribe(this::showExercise, this::showError));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void showExercise(Exercise exercise) {
        this.exercise = exercise;
        addButtons(wordButtons, exercise.getWords());
        addButtons(translationButtons, exercise.getTranslations());
        // An exercise without cards counts as finished at once.
        if (exercise.isFinished()) {
            finishExercise();
        }
    }

    /**
     * Child i of the container shows item i of the list.
     */
    private void addButtons(LinearLayout container, List<ExerciseItem> items) {
        for (ExerciseItem item : items) {
            Button button = new Button(this);
            button.setText(item.getText());
            button.setOnClickListener(v -> selectItem(item));
            container.addView(button);
        }
    }

    private void selectItem(ExerciseItem item) {
        exercise.selectItem(item);
        updateButtons(wordButtons, exercise.getWords());
        updateButtons(translationButtons, exercise.getTranslations());
        if (exercise.isFinished()) {
            finishExercise();
        }
    }

    /**
     * Matched items are disabled and the current selection is shown in bold.
     */
    private void updateButtons(LinearLayout container, List<ExerciseItem> items) {
        for (int i = 0; i < items.size(); i++) {
            ExerciseItem item = items.get(i);
            Button button = (Button) container.getChildAt(i);
            button.setEnabled(!item.isMatched());
            button.setTypeface(null, item.isSelected() && !item.isMatched() ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    private void finishExercise() {
        studySettings.addWordsStudied(exercise);
        showMessage(R.string.exercise_finished);
        // Opened from the reminder, the splash screen went here instead of the main screen.
        if (getIntent().getBooleanExtra("extra_from_notification", false)) {
            MainActivity.start(this);
        }
        finish();
    }
}
