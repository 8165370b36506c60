/*
 * Connects the views of ExerciseSettingsActivity's layout to that activity. The constructor looks
 * up each view by id, stores typed references in the activity's fields and attaches listeners that
 * forward checks and clicks to activity methods. unbind undoes all of this. The binding keeps its
 * own reference to every view it gave a listener, so unbind can still remove those listeners after
 * it has cleared the activity's fields. The constructor runs once per binding, and unbind may
 * succeed only once; a second call throws.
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

public class ExerciseSettingsActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by the first unbind, which uses null as the sign that
   * bindings are already cleared.
   */
  private ExerciseSettingsActivity target;

  /**
   * Kept only so unbind can detach the switch's listener after the activity's dailyExerciseSwitch
   * field has been nulled.
   */
  private View dailyExerciseSwitchView;

  private View dailyExerciseLayout;

  private View amountOfExercisesLayout;

  private View time1View;

  private View time2View;

  private View time3View;

  private View time4View;

  private View time5View;

  private View time6View;

  private View amountOfWordsLayout;

  private View databaseLayout;

  private View restoreDefaultValuesButton;

  private View sortingLayout;

  private View startExerciseButton;

  public ExerciseSettingsActivity_ViewBinding(final ExerciseSettingsActivity target, View source) {
    // The parent binding runs first, so its lookups happen before this class's.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is not in the layout, so a
    // missing view fails here rather than as a later null. The same view becomes the
    // dailyExerciseSwitch field and the source of toggleDailyExercise calls.
    view = Utils.findRequiredView(source, R.id.dailyExerciseSwitch, "field 'dailyExerciseSwitch' and method 'toggleDailyExercise'");
    target.dailyExerciseSwitch = Utils.castView(view, R.id.dailyExerciseSwitch, "field 'dailyExerciseSwitch'", SwitchCompat.class);
    dailyExerciseSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on every state change of the switch, including changes made from code, and passes
        // both the button and the new state to the activity.
        target.toggleDailyExercise(buttonView, isChecked);
      }
    });
    target.amountOfExercisesTextView = Utils.findRequiredViewAsType(source, R.id.amountOfExercisesTV, "field 'amountOfExercisesTextView'", TextView.class);
    target.amountOfWordsTextView = Utils.findRequiredViewAsType(source, R.id.amountOfWordsTV, "field 'amountOfWordsTextView'", TextView.class);
    target.databaseTextView = Utils.findRequiredViewAsType(source, R.id.databaseTV, "field 'databaseTextView'", TextView.class);
    target.sortingTextView = Utils.findRequiredViewAsType(source, R.id.sortingTV, "field 'sortingTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dailyExerciseLL, "method 'switchDailyExercise'");
    dailyExerciseLayout = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // handled, so a fast double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchDailyExercise();
      }
    });
    view = Utils.findRequiredView(source, R.id.amountOfExercisesLL, "method 'showAmountOfExercisesDialog'");
    amountOfExercisesLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAmountOfExercisesDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.amountOfWordsLL, "method 'showAmountOfWordsDialog'");
    amountOfWordsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAmountOfWordsDialog();
      }
    });
    // All six time fields share timeClick. The clicked view is passed through as v, so the
    // activity can tell which field was tapped.
    view = Utils.findRequiredView(source, R.id.time1EditText, "method 'timeClick'");
    time1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time2EditText, "method 'timeClick'");
    time2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time3EditText, "method 'timeClick'");
    time3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time4EditText, "method 'timeClick'");
    time4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time5EditText, "method 'timeClick'");
    time5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time6EditText, "method 'timeClick'");
    time6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.databaseLL, "method 'showChooseDatabaseDialog'");
    databaseLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showChooseDatabaseDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.sortingLL, "method 'showChooseSortingOrderDialog'");
    sortingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showChooseSortingOrderDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.restoreDefaultValuesBtn, "method 'askRestoreDefaultValues'");
    restoreDefaultValuesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.askRestoreDefaultValues();
      }
    });
    view = Utils.findRequiredView(source, R.id.startExerciseBtn, "method 'startExercise'");
    startExerciseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startExercise();
      }
    });
    // The six time fields are looked up a second time, as EditText, to build timeViews in order
    // time1 to time6, so list position equals the field number minus one. Every lookup is
    // required, so the list holds all six.
    target.timeViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.time1EditText, "field 'timeViews'", EditText.class), Utils.findRequiredViewAsType(source, R.id.time2EditText, "field 'timeViews'", EditText.class), Utils.findRequiredViewAsType(source, R.id.time3EditText, "field 'timeViews'", EditText.class), Utils.findRequiredViewAsType(source, R.id.time4EditText, "field 'timeViews'", EditText.class), Utils.findRequiredViewAsType(source, R.id.time5EditText, "field 'timeViews'", EditText.class), Utils.findRequiredViewAsType(source, R.id.time6EditText, "field 'timeViews'", EditText.class));
  }

  @Override
  public void unbind() {
    ExerciseSettingsActivity target = this.target;
    // A repeated unbind finds target already null and throws, because the first call has already
    // cleared the fields and listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled, the activity holds none of the bound views.
    target.dailyExerciseSwitch = null;
    target.amountOfExercisesTextView = null;
    target.amountOfWordsTextView = null;
    target.databaseTextView = null;
    target.sortingTextView = null;
    target.timeViews = null;

    ((CompoundButton) dailyExerciseSwitchView).setOnCheckedChangeListener(null);
    dailyExerciseSwitchView = null;
    // Each click listener is removed through the binding's own view reference, which is why those
    // references were kept. Without this, the views would still call into the activity after
    // unbind.
    dailyExerciseLayout.setOnClickListener(null);
    dailyExerciseLayout = null;
    amountOfExercisesLayout.setOnClickListener(null);
    amountOfExercisesLayout = null;
    time1View.setOnClickListener(null);
    time1View = null;
    time2View.setOnClickListener(null);
    time2View = null;
    time3View.setOnClickListener(null);
    time3View = null;
    time4View.setOnClickListener(null);
    time4View = null;
    time5View.setOnClickListener(null);
    time5View = null;
    time6View.setOnClickListener(null);
    time6View = null;
    amountOfWordsLayout.setOnClickListener(null);
    amountOfWordsLayout = null;
    databaseLayout.setOnClickListener(null);
    databaseLayout = null;
    sortingLayout.setOnClickListener(null);
    sortingLayout = null;
    restoreDefaultValuesButton.setOnClickListener(null);
    restoreDefaultValuesButton = null;
    startExerciseButton.setOnClickListener(null);
    startExerciseButton = null;

    // The parent cleanup runs last, after this class has released everything it bound.
    super.unbind();
  }
}
