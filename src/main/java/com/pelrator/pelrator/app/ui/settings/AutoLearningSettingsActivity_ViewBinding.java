/*
 * Connects the auto-learning settings layout to AutoLearningSettingsActivity. The constructor
 * looks up each view by id, assigns the activity's view fields, and attaches listeners that call
 * the activity's handler methods. The two switches get checked-change listeners. The rows, the six
 * time fields, the database row and the restore button get DebouncingOnClickListener. This class
 * keeps its own reference to every view it gave a listener, so unbind can remove each listener and
 * then clear both its own references and the activity's fields. The activity's view fields are
 * null before this constructor runs and again after unbind.
 */
package com.pelrator.pelrator.app.ui.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity_ViewBinding;

/**
 * The super constructor runs first, so the base toolbar binding exists before the fields below are
 * set.
 */
public class AutoLearningSettingsActivity_ViewBinding extends ToolbarActivity_ViewBinding {

    /**
     * Holds the activity from construction until unbind. A null here means the binding has already
     * been cleared.
     */
    private AutoLearningSettingsActivity target;

    /**
     * Each of these views received a listener, and the reference is kept only so unbind can remove
     * it.
     */
    private View repetitionStudiedCardsSwitchView;
    private View notificationDailyExercisesSwitchView;
    private View repetitionStudiedCardsLayoutView;
    private View notificationDailyExercisesLayoutView;
    private View amountOfExercisesLayoutView;
    private View time1EditTextView;
    private View time2EditTextView;
    private View time3EditTextView;
    private View time4EditTextView;
    private View time5EditTextView;
    private View time6EditTextView;
    private View databaseLayoutView;
    private View restoreDefaultValuesButtonView;

    public AutoLearningSettingsActivity_ViewBinding(AutoLearningSettingsActivity target, View source) {

        super(target, source);

        this.target = target;

        View view;
        // Butter Knife's findRequiredView throws if the id is missing from the layout, and the
        // description string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.repetitionStudiedCardsSwitch, "field 'repetitionStudiedCardsSwitch' and method 'toggleRepetitionStudiedCards'");
        // castView checks that the view really is a SwitchCompat before it is assigned to the
        // activity.
        target.repetitionStudiedCardsSwitch = Utils.castView(view, R.id.repetitionStudiedCardsSwitch, "field 'repetitionStudiedCardsSwitch'", SwitchCompat.class);
        this.repetitionStudiedCardsSwitchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {

                target.toggleRepetitionStudiedCards(button, isChecked);
            }
        });

        // Same wiring as above, for the daily reminder switch and its handler.
        view = Utils.findRequiredView(source, R.id.notificationDailyExercisesSwitch, "field 'notificationDailyExercisesSwitch' and method 'toggleNotificationDailyExercises'");
        target.notificationDailyExercisesSwitch = Utils.castView(view, R.id.notificationDailyExercisesSwitch, "field 'notificationDailyExercisesSwitch'", SwitchCompat.class);
        this.notificationDailyExercisesSwitchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {

                target.toggleNotificationDailyExercises(button, isChecked);
            }
        });

        // These three views only become activity fields; they get no listener, so no reference to
        // them is kept here.
        target.amountOfExercisesTextView = Utils.findRequiredViewAsType(source, R.id.amountOfExercisesTV, "field 'amountOfExercisesTextView'", TextView.class);
        target.dailyGoalForMemorizingEditText = Utils.findRequiredViewAsType(source, R.id.dailyGoalForMemorizingET, "field 'dailyGoalForMemorizingEditText'", EditText.class);
        target.databaseTextView = Utils.findRequiredViewAsType(source, R.id.databaseTV, "field 'databaseTextView'", TextView.class);

        // A tap on the row calls switchRepetitionStudiedCards, which toggles the switch. That
        // toggle then reaches the checked-change listener above.
        view = Utils.findRequiredView(source, R.id.repetitionStudiedCardsLL, "method 'switchRepetitionStudiedCards'");
        this.repetitionStudiedCardsLayoutView = view;
        // Butter Knife's debouncing drops clicks that come too quickly after one another, so a
        // double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.switchRepetitionStudiedCards();
            }
        });

        // A tap on the reminder row toggles the reminder switch.
        view = Utils.findRequiredView(source, R.id.notificationDailyExercisesSwitchLL, "method 'switchNotificationDailyExercises'");
        this.notificationDailyExercisesLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.switchNotificationDailyExercises();
            }
        });

        // A tap on the exercise-count row opens the number picker dialog.
        view = Utils.findRequiredView(source, R.id.amountOfExercisesLL, "method 'showAmountOfExercisesDialog'");
        this.amountOfExercisesLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.showAmountOfExercisesDialog();
            }
        });

        // All six time fields call the same timeClick. The clicked view passed in is what tells
        // the activity which field to fill.
        view = Utils.findRequiredView(source, R.id.time1EditText, "method 'timeClick'");
        this.time1EditTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.timeClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.time2EditText, "method 'timeClick'");
        this.time2EditTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.timeClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.time3EditText, "method 'timeClick'");
        this.time3EditTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.timeClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.time4EditText, "method 'timeClick'");
        this.time4EditTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.timeClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.time5EditText, "method 'timeClick'");
        this.time5EditTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.timeClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.time6EditText, "method 'timeClick'");
        this.time6EditTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.timeClick(clicked);
            }
        });

        // A tap on the database row starts the dictionary chooser.
        view = Utils.findRequiredView(source, R.id.databaseLL, "method 'showChooseDatabaseDialog'");
        this.databaseLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.showChooseDatabaseDialog();
            }
        });

        // A tap on the restore button asks for confirmation before resetting.
        view = Utils.findRequiredView(source, R.id.restoreDefaultValuesBtn, "method 'askRestoreDefaultValues'");
        this.restoreDefaultValuesButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.askRestoreDefaultValues();
            }
        });

        // The same six ids are looked up again to build timeViews in order time1 to time6. The
        // activity relies on that order to map field i to reminder i. Each lookup is required, so
        // the list holds six fields.
        target.timeViews = Utils.listFilteringNull(new EditText[]{
                Utils.findRequiredViewAsType(source, R.id.time1EditText, "field 'timeViews'", EditText.class),
                Utils.findRequiredViewAsType(source, R.id.time2EditText, "field 'timeViews'", EditText.class),
                Utils.findRequiredViewAsType(source, R.id.time3EditText, "field 'timeViews'", EditText.class),
                Utils.findRequiredViewAsType(source, R.id.time4EditText, "field 'timeViews'", EditText.class),
                Utils.findRequiredViewAsType(source, R.id.time5EditText, "field 'timeViews'", EditText.class),
                Utils.findRequiredViewAsType(source, R.id.time6EditText, "field 'timeViews'", EditText.class)
        });
    }

    @Override
    public void unbind() {

        // A second unbind() throws IllegalStateException, because target is cleared on the first
        // call.
        AutoLearningSettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes any later unbind fail at the check above.
        this.target = null;

        // Drops the activity's references to the views, so it no longer holds on to them after
        // unbind.
        target.repetitionStudiedCardsSwitch = null;
        target.notificationDailyExercisesSwitch = null;
        target.amountOfExercisesTextView = null;
        target.dailyGoalForMemorizingEditText = null;
        target.databaseTextView = null;
        target.timeViews = null;

        ((CompoundButton) this.repetitionStudiedCardsSwitchView).setOnCheckedChangeListener(null);
        // Each listener is removed before its reference is dropped, so views that outlive the
        // binding no longer call into the activity.
        this.repetitionStudiedCardsSwitchView = null;
        ((CompoundButton) this.notificationDailyExercisesSwitchView).setOnCheckedChangeListener(null);
        this.notificationDailyExercisesSwitchView = null;
        this.repetitionStudiedCardsLayoutView.setOnClickListener(null);
        this.repetitionStudiedCardsLayoutView = null;
        this.notificationDailyExercisesLayoutView.setOnClickListener(null);
        this.notificationDailyExercisesLayoutView = null;
        this.amountOfExercisesLayoutView.setOnClickListener(null);
        this.amountOfExercisesLayoutView = null;
        this.time1EditTextView.setOnClickListener(null);
        this.time1EditTextView = null;
        this.time2EditTextView.setOnClickListener(null);
        this.time2EditTextView = null;
        this.time3EditTextView.setOnClickListener(null);
        this.time3EditTextView = null;
        this.time4EditTextView.setOnClickListener(null);
        this.time4EditTextView = null;
        this.time5EditTextView.setOnClickListener(null);
        this.time5EditTextView = null;
        this.time6EditTextView.setOnClickListener(null);
        this.time6EditTextView = null;
        this.databaseLayoutView.setOnClickListener(null);
        this.databaseLayoutView = null;
        this.restoreDefaultValuesButtonView.setOnClickListener(null);
        this.restoreDefaultValuesButtonView = null;

        // The base class's bindings are cleared last, after this class's own.
        super.unbind();
    }
}
