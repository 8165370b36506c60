/*
 * Binds ExercisesTimeFragment to its layout. The constructor finds each view by id, assigns the
 * fragment's fields, and attaches debounced click listeners. The count label opens
 * showAmountOfExercisesDialog, the next button calls next, the table count layout opens
 * showAmountOfTableExercisesDialog, and each of the twelve time fields calls timeClick. It also
 * builds the fragment's two ordered field lists. Each clicked view is kept in a field of this
 * binding, so unbind can detach its listener after it has cleared the fragment's fields.
 */
package com.pelrator.pelrator.app.ui.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrator.pelrator.R;

public class ExercisesTimeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null by unbind, and a second unbind throws.
   */
  private ExercisesTimeFragment target;

  /**
   * The view references below exist only so unbind can remove the click listeners; they hold the
   * same objects as the fragment's fields and lists.
   */
  private View amountOfExercisesView;

  private View nextView;

  /**
   * time1View to time6View are the same EditText objects that sit at indices 0 to 5 of
   * target.timeViews.
   */
  private View time1View;

  private View time2View;

  private View time3View;

  private View time4View;

  private View time5View;

  private View time6View;

  /**
   * time1TableView to time6TableView are the same EditText objects that sit at indices 0 to 5 of
   * target.timeTableViews.
   */
  private View time1TableView;

  private View time2TableView;

  private View time3TableView;

  private View time4TableView;

  private View time5TableView;

  private View time6TableView;

  /**
   * This is the amountOfTableExercisesLL layout, not the count TextView. A click anywhere on that
   * layout opens the table dialog, while the main dialog is opened by clicking the TextView
   * itself.
   */
  private View amountOfTableExercisesView;

  /**
   * findRequiredView throws when an id is missing from the layout. The description string names
   * the field or method so the error message shows which binding failed.
   */
  public ExercisesTimeFragment_ViewBinding(final ExercisesTimeFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click target. castView checks the type before it is
    // assigned.
    view = Utils.findRequiredView(source, R.id.amountOfExercisesTV, "field 'amountOfExercisesTextView' and method 'showAmountOfExercisesDialog'");
    target.amountOfExercisesTextView = Utils.castView(view, R.id.amountOfExercisesTV, "field 'amountOfExercisesTextView'", TextView.class);
    amountOfExercisesView = view;
    // The debounced listener drops rapid repeat clicks, so a double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAmountOfExercisesDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextBtn, "field 'next' and method 'next'");
    target.next = Utils.castView(view, R.id.nextBtn, "field 'next'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    // This view is bound as a field only. Clicks on it reach the table dialog through the
    // surrounding layout bound below.
    target.amountOfTableExercisesTextView = Utils.findRequiredViewAsType(source, R.id.amountOfTableExercisesTV, "field 'amountOfTableExercisesTextView'", TextView.class);
    // The listener passes v, the clicked field, so timeClick can store that exact view as
    // pendingTimeView.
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
    // The table fields share the same handler. The fragment tells them apart later, in onTimeSet,
    // by checking membership in timeTableViews.
    view = Utils.findRequiredView(source, R.id.time1TableEditText, "method 'timeClick'");
    time1TableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time2TableEditText, "method 'timeClick'");
    time2TableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time3TableEditText, "method 'timeClick'");
    time3TableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time4TableEditText, "method 'timeClick'");
    time4TableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time5TableEditText, "method 'timeClick'");
    time5TableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time6TableEditText, "method 'timeClick'");
    time6TableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.amountOfTableExercisesLL, "method 'showAmountOfTableExercisesDialog'");
    amountOfTableExercisesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAmountOfTableExercisesDialog();
      }
    });
    // The argument order fixes the list order, and index i must match stored time i.
    // findRequiredViewAsType throws instead of returning null, so listFilteringNull removes
    // nothing here and each list holds six views.
    target.timeViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.time1EditText, "field 'timeViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.time2EditText, "field 'timeViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.time3EditText, "field 'timeViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.time4EditText, "field 'timeViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.time5EditText, "field 'timeViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.time6EditText, "field 'timeViews'", EditText.class));
    // Built the same way as timeViews, from the six table field ids in order.
    target.timeTableViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.time1TableEditText, "field 'timeTableViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.time2TableEditText, "field 'timeTableViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.time3TableEditText, "field 'timeTableViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.time4TableEditText, "field 'timeTableViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.time5TableEditText, "field 'timeTableViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.time6TableEditText, "field 'timeTableViews'", EditText.class));
  }

  /**
   * The fragment's fields are nulled first. Then every kept view's listener is removed, so the
   * views stop holding listeners that capture the fragment.
   */
  @Override
  public void unbind() {
    ExercisesTimeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amountOfExercisesTextView = null;
    target.next = null;
    target.amountOfTableExercisesTextView = null;
    target.timeViews = null;
    target.timeTableViews = null;

    amountOfExercisesView.setOnClickListener(null);
    amountOfExercisesView = null;
    nextView.setOnClickListener(null);
    nextView = null;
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
    time1TableView.setOnClickListener(null);
    time1TableView = null;
    time2TableView.setOnClickListener(null);
    time2TableView = null;
    time3TableView.setOnClickListener(null);
    time3TableView = null;
    time4TableView.setOnClickListener(null);
    time4TableView = null;
    time5TableView.setOnClickListener(null);
    time5TableView = null;
    time6TableView.setOnClickListener(null);
    time6TableView = null;
    amountOfTableExercisesView.setOnClickListener(null);
    amountOfTableExercisesView = null;
  }
}
