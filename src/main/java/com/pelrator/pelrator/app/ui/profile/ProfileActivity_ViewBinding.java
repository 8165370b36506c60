/*
 * Looks up each required view of ProfileActivity by id, stores it in the activity's fields and
 * attaches debounced click listeners that call the activity's screen methods. The constructor does
 * all the binding and keeps its own reference to every clickable view. unbind clears the activity
 * fields, detaches those listeners and then lets ToolbarActivity_ViewBinding release its own part.
 * The expected order is the constructor first, then a single unbind.
 */
package com.pelrator.pelrator.app.ui.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity_ViewBinding;

/**
 * Connects ProfileActivity's views and click handlers to the layout. unbind() undoes this.
 */
public class ProfileActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  /**
   * unbind sets this to null; after that, a second unbind throws.
   */
  private ProfileActivity target;

  /**
   * The clickable views are kept here so unbind() can detach their listeners.
   */
  private View nameLayoutView;

  private View emailLayoutView;

  private View accountTypeLayoutView;

  private View changePasswordView;

  private View premiumAccessView;

  private View lastNameLayoutView;

  private View logoutView;


  /**
   * super runs first, so the toolbar bindings exist before these. Every lookup is required: a
   * missing id throws, and the description string names the field or method so the error shows
   * which binding failed.
   */
  public ProfileActivity_ViewBinding(ProfileActivity target, View view) {
    super(target, view);
    this.target = target;

    target.emailTV = Utils.findRequiredViewAsType(view, R.id.emailTV, "field 'emailTV'", TextView.class);
    target.nameTV = Utils.findRequiredViewAsType(view, R.id.nameTV, "field 'nameTV'", TextView.class);
    target.lastNameTV = Utils.findRequiredViewAsType(view, R.id.lastNameTV, "field 'lastNameTV'", TextView.class);
    target.accountTypeTV = Utils.findRequiredViewAsType(view, R.id.accountTypeTV, "field 'accountTypeTV'", TextView.class);
    View nameLayoutView;
    nameLayoutView = Utils.findRequiredView(view, R.id.firstNameLL, "field 'nameLL' and method 'showEditFirstNameScreen'");
    target.nameLL = nameLayoutView;
    this.nameLayoutView = nameLayoutView;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled, so a double tap opens one edit screen, not two.
    nameLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEditFirstNameScreen();
      }
    });
    View emailLayoutView;
    emailLayoutView = Utils.findRequiredView(view, R.id.emailLL, "field 'emailLL' and method 'showEditEmailScreen'");
    target.emailLL = emailLayoutView;
    this.emailLayoutView = emailLayoutView;
    emailLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEditEmailScreen();
      }
    });
    View accountTypeLayoutView;
    // The account-type row and the premium button both lead to requestPremiumAccount.
    accountTypeLayoutView = Utils.findRequiredView(view, R.id.accountTypeLL, "field 'accountTypeLL' and method 'requestPremiumAccount'");
    target.accountTypeLL = accountTypeLayoutView;
    this.accountTypeLayoutView = accountTypeLayoutView;
    accountTypeLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestPremiumAccount();
      }
    });
    View changePasswordView;
    changePasswordView = Utils.findRequiredView(view, R.id.changePasswordBtn, "field 'changePasswordBtn' and method 'showChangePasswordScreen'");
    target.changePasswordBtn = changePasswordView;
    this.changePasswordView = changePasswordView;
    changePasswordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChangePasswordScreen();
      }
    });
    View premiumAccessView;
    premiumAccessView = Utils.findRequiredView(view, R.id.premiumAccessBtn, "field 'premiumAccessBtn' and method 'requestPremiumAccount'");
    // The view is kept as a plain View for the listener and cast to Button only for the activity
    // field; a view of another type fails at this cast.
    target.premiumAccessBtn = Utils.castView(premiumAccessView, R.id.premiumAccessBtn, "field 'premiumAccessBtn'", Button.class);
    this.premiumAccessView = premiumAccessView;
    premiumAccessView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestPremiumAccount();
      }
    });
    target.imageWordBtn = Utils.findRequiredViewAsType(view, R.id.imageWordBtn, "field 'imageWordBtn'", ImageButton.class);
    target.imageProfileIV = Utils.findRequiredViewAsType(view, R.id.imageProfileIV, "field 'imageProfileIV'", ImageView.class);
    target.languagePracticeTextView = Utils.findRequiredViewAsType(view, R.id.languagePracticeTextView, "field 'languagePracticeTextView'", TextView.class);
    View lastNameLayoutView;
    // The last-name row and the logout button are bound only to methods, so the activity gets no
    // field for them and unbind has no field of theirs to clear.
    lastNameLayoutView = Utils.findRequiredView(view, R.id.lastNameLL, "method 'showEditLastNameScreen'");
    this.lastNameLayoutView = lastNameLayoutView;
    lastNameLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEditLastNameScreen();
      }
    });
    View logoutView;
    logoutView = Utils.findRequiredView(view, R.id.logoutBtn, "method 'showLogoutDialog'");
    this.logoutView = logoutView;
    logoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLogoutDialog();
      }
    });
  }

  @Override
  public void unbind() {
    // Target is read and cleared first, so a repeated unbind hits the IllegalStateException
    // instead of working on released views.
    ProfileActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.emailTV = null;
    target.nameTV = null;
    target.lastNameTV = null;
    target.accountTypeTV = null;
    target.nameLL = null;
    target.emailLL = null;
    target.accountTypeLL = null;
    target.changePasswordBtn = null;
    target.premiumAccessBtn = null;
    target.imageWordBtn = null;
    target.imageProfileIV = null;
    target.languagePracticeTextView = null;
    // The anonymous listeners capture the activity, so setting them to null stops the views from
    // holding it.
    nameLayoutView.setOnClickListener(null);
    this.nameLayoutView = null;
    emailLayoutView.setOnClickListener(null);
    this.emailLayoutView = null;
    accountTypeLayoutView.setOnClickListener(null);
    this.accountTypeLayoutView = null;
    changePasswordView.setOnClickListener(null);
    this.changePasswordView = null;
    premiumAccessView.setOnClickListener(null);
    this.premiumAccessView = null;
    lastNameLayoutView.setOnClickListener(null);
    this.lastNameLayoutView = null;
    logoutView.setOnClickListener(null);
    this.logoutView = null;
    // The base bindings are released last, after this class's own fields and listeners.
    super.unbind();
  }
}
