/*
 * Connects PlayerSettingsActivity to its layout. The constructor finds six text views and the
 * voice switch and stores them in the activity's fields. It then wires one checked-change listener
 * and eight click listeners on rows or buttons to activity methods. unbind reverses this, clearing
 * the activity's fields and detaching every listener through references the binding kept. The
 * switch can change state by a direct tap or through its row, and both paths end in
 * toggleVoiceAdditionalInformation.
 */
package com.pelrator.pelrator.app.ui.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity_ViewBinding;

public class PlayerSettingsActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  /**
   * Non-null from construction until the first unbind, which relies on this to refuse a second
   * call.
   */
  private PlayerSettingsActivity target;

  /**
   * Held only so unbind can detach the switch's listener after the activity's switch field has
   * been cleared.
   */
  private View voiceAdditionalInformationSwitchView;

  private View soundFirstLayout;

  private View numberOfTranslationRepetitionsLayout;

  private View numberOfSoundsWordLayout;

  private View pauseBetweenCardsLayout;

  private View pauseBetweenWordsAndTranslationLayout;

  private View voiceAdditionalInformationLayout;

  private View sequenceOfSoundingLayout;

  private View restoreDefaultValuesButton;

  public PlayerSettingsActivity_ViewBinding(final PlayerSettingsActivity target, View source) {
    // The parent binding runs before any of this class's lookups.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws, naming the field in its message, if the id is missing or the
    // view has the wrong type. So the layout and the activity's fields must stay in step.
    target.soundFirstTextView = Utils.findRequiredViewAsType(source, R.id.soundFirstTV, "field 'soundFirstTextView'", TextView.class);
    target.numberOfTranslationRepetitionsTextView = Utils.findRequiredViewAsType(source, R.id.numberOfTranslationRepetitionsTV, "field 'numberOfTranslationRepetitionsTextView'", TextView.class);
    target.numberOfSoundsWordTextView = Utils.findRequiredViewAsType(source, R.id.numberOfSoundsWordTV, "field 'numberOfSoundsWordTextView'", TextView.class);
    target.pauseBetweenCardsTextView = Utils.findRequiredViewAsType(source, R.id.pauseBetweenCardsTV, "field 'pauseBetweenCardsTextView'", TextView.class);
    target.pauseBetweenWordsAndTranslationTextView = Utils.findRequiredViewAsType(source, R.id.pauseBetweenWordsAndTranslationTV, "field 'pauseBetweenWordsAndTranslationTextView'", TextView.class);
    target.sequenceOfSoundingTextView = Utils.findRequiredViewAsType(source, R.id.sequenceOfSoundingTV, "field 'sequenceOfSoundingTextView'", TextView.class);
    // Changes of this switch go to toggleVoiceAdditionalInformation, which saves the setting.
    view = Utils.findRequiredView(source, R.id.voiceAdditionalInformationSwitch, "field 'voiceAdditionalInformationSwitch' and method 'toggleVoiceAdditionalInformation'");
    // The same found view is cast to SwitchCompat for the field and used as a CompoundButton for
    // the listener.
    target.voiceAdditionalInformationSwitch = Utils.castView(view, R.id.voiceAdditionalInformationSwitch, "field 'voiceAdditionalInformationSwitch'", SwitchCompat.class);
    voiceAdditionalInformationSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires on every checked change, including the toggle() from its row and the setChecked in
        // PlayerSettingsActivity.updateViews.
        target.toggleVoiceAdditionalInformation(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.soundFirstLL, "method 'showSoundFirstDialog'");
    soundFirstLayout = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a fast double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSoundFirstDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.numberOfTranslationRepetitionsLL, "method 'showNumberOfTranslationRepetitionsDialog'");
    numberOfTranslationRepetitionsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showNumberOfTranslationRepetitionsDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.numberOfSoundsWordLL, "method 'showNumberOfSoundsWordDialog'");
    numberOfSoundsWordLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showNumberOfSoundsWordDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.pauseBetweenCardsLL, "method 'showPauseBetweenCardsDialog'");
    pauseBetweenCardsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPauseBetweenCardsDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.pauseBetweenWordsAndTranslationLL, "method 'showPauseBetweenWordsAndTranslationDialog'");
    pauseBetweenWordsAndTranslationLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPauseBetweenWordsAndTranslationDialog();
      }
    });
    // This row calls switchVoiceAdditionalInformation, which toggles the switch and so fires its
    // checked-change listener above.
    view = Utils.findRequiredView(source, R.id.voiceAdditionalInformationLL, "method 'switchVoiceAdditionalInformation'");
    voiceAdditionalInformationLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchVoiceAdditionalInformation();
      }
    });
    view = Utils.findRequiredView(source, R.id.sequenceOfSoundingLL, "method 'showSequenceOfSoundingDialog'");
    sequenceOfSoundingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSequenceOfSoundingDialog();
      }
    });
    // The restore button goes to askRestoreDefaultValues, which asks for confirmation before any
    // setting is overwritten.
    view = Utils.findRequiredView(source, R.id.restoreDefaultValuesBtn, "method 'askRestoreDefaultValues'");
    restoreDefaultValuesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.askRestoreDefaultValues();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerSettingsActivity target = this.target;
    // A repeated unbind throws here instead of calling methods on views it has already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled, the activity holds no bound view.
    target.soundFirstTextView = null;
    target.numberOfTranslationRepetitionsTextView = null;
    target.numberOfSoundsWordTextView = null;
    target.pauseBetweenCardsTextView = null;
    target.pauseBetweenWordsAndTranslationTextView = null;
    target.sequenceOfSoundingTextView = null;
    target.voiceAdditionalInformationSwitch = null;

    ((CompoundButton) voiceAdditionalInformationSwitchView).setOnCheckedChangeListener(null);
    voiceAdditionalInformationSwitchView = null;
    // With the switch's listener gone, the switch can no longer write to settings. Each row also
    // loses its click listener before its reference is dropped, so no dialog can be opened from
    // these views after unbind.
    soundFirstLayout.setOnClickListener(null);
    soundFirstLayout = null;
    numberOfTranslationRepetitionsLayout.setOnClickListener(null);
    numberOfTranslationRepetitionsLayout = null;
    numberOfSoundsWordLayout.setOnClickListener(null);
    numberOfSoundsWordLayout = null;
    pauseBetweenCardsLayout.setOnClickListener(null);
    pauseBetweenCardsLayout = null;
    pauseBetweenWordsAndTranslationLayout.setOnClickListener(null);
    pauseBetweenWordsAndTranslationLayout = null;
    voiceAdditionalInformationLayout.setOnClickListener(null);
    voiceAdditionalInformationLayout = null;
    sequenceOfSoundingLayout.setOnClickListener(null);
    sequenceOfSoundingLayout = null;
    restoreDefaultValuesButton.setOnClickListener(null);
    restoreDefaultValuesButton = null;

    // The parent cleanup runs last.
    super.unbind();
  }
}
