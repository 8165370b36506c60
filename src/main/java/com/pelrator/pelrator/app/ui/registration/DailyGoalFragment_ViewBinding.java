/*
 * Binds DailyGoalFragment's two view fields by looking up nextBtn and dailyGoalForMemorizingET in
 * the inflated layout, and clears them again on unbind. findRequiredViewAsType fails if an id is
 * missing or the view has the wrong type.
 */
package com.pelrator.pelrator.app.ui.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrator.pelrator.R;

public class DailyGoalFragment_ViewBinding implements Unbinder {
  private DailyGoalFragment target;

  public DailyGoalFragment_ViewBinding(DailyGoalFragment target, View source) {
    this.target = target;

    target.nextStep = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextStep'", Button.class);
    target.dailyGoalValue = Utils.findRequiredViewAsType(source, R.id.dailyGoalForMemorizingET, "field 'dailyGoalValue'", EditText.class);
  }

  @Override
  public void unbind() {
    DailyGoalFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextStep = null;
    target.dailyGoalValue = null;
  }
}
