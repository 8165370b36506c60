/*
 * Connects the dialog layout's views to RequestPremiumAccountDialog's fields and click handlers,
 * and undoes this on unbind. The constructor looks up each required view in source and assigns it
 * to the target. It attaches debouncing click listeners that call monthPaymentSelected,
 * annualPaymentSelected and cancel. The clickable views are also kept here, so unbind can detach
 * their listeners after clearing the target's fields; unbind may run only once.
 */
package com.pelrator.pelrator.app.ui.billing;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrator.pelrator.R;

public class RequestPremiumAccountDialog_ViewBinding implements Unbinder {
  private RequestPremiumAccountDialog target;

  /**
   * Kept only so unbind can remove its listener; the cancel button has no field on the target.
   */
  private View monthPaymentView;

  private View annualPaymentView;

  private View cancelBtnView;

  public RequestPremiumAccountDialog_ViewBinding(final RequestPremiumAccountDialog target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout missing one of these ids fails here rather than later
    // with a null field.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.dialogContentRL = Utils.findRequiredView(source, R.id.dialogContentRL, "field 'dialogContentRL'");
    target.monthPeriodStatusTV = Utils.findRequiredViewAsType(source, R.id.monthPeriodStatusTV, "field 'monthPeriodStatusTV'", TextView.class);
    target.annualPeriodStatusTV = Utils.findRequiredViewAsType(source, R.id.annualPeriodStatusTV, "field 'annualPeriodStatusTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.monthPaymentLL, "field 'monthPaymentLL' and method 'monthPaymentSelected'");
    target.monthPaymentLL = view;
    monthPaymentView = view;
    // The debouncing listener drops a rapid second tap, so a double tap cannot start two purchase
    // flows.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View clickedView) {
        target.monthPaymentSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.annualPaymentLL, "field 'annualPaymentLL' and method 'annualPaymentSelected'");
    target.annualPaymentLL = view;
    annualPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View clickedView) {
        target.annualPaymentSelected();
      }
    });
    target.monthPriceTv = Utils.findRequiredViewAsType(source, R.id.monthPriceTV, "field 'monthPriceTv'", TextView.class);
    target.annualPriceTv = Utils.findRequiredViewAsType(source, R.id.annualPriceTV, "field 'annualPriceTv'", TextView.class);
    // Only the click handler is bound for this view; the target keeps no reference to it.
    view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'cancel'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View clickedView) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    RequestPremiumAccountDialog target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what makes the null guard in showContent skip late SKU responses.
    target.progress = null;
    target.dialogContentRL = null;
    target.monthPeriodStatusTV = null;
    target.annualPeriodStatusTV = null;
    target.monthPaymentLL = null;
    target.annualPaymentLL = null;
    target.monthPriceTv = null;
    target.annualPriceTv = null;

    // Detaching the listeners stops the views from holding the dialog through their anonymous
    // click handlers.
    monthPaymentView.setOnClickListener(null);
    monthPaymentView = null;
    annualPaymentView.setOnClickListener(null);
    annualPaymentView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
