/*
 * Lets the user view and change audio playback preferences stored in AppPreferences. onCreate sets
 * the layout, injects settings and then calls updateViews, which reads every shown value and
 * renders it. After that, each row opens its own dialog, which writes the chosen value to settings
 * and updates only its own text view. Text-valued options are stored as entries of a values string
 * array and shown through the entry at the same index in a titles array; numeric options are shown
 * as plain numbers. restoreDefaultValues rewrites six options and re-renders the screen through
 * updateViews.
 */
package com.pelrator.pelrator.app.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity;
import com.pelrator.pelrator.util.AppPreferences;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import java.util.Arrays;

import javax.inject.Inject;

public class PlayerSettingsActivity extends ToolbarActivity {

    /**
     * Log tag used by the picker dialogs.
     */
    private static final String TAG = PlayerSettingsActivity.class.getSimpleName();

    /**
     * Injected in onCreate. Every read and write of a setting on this screen goes through it, so
     * it must be set before updateViews runs.
     */
    @Inject
    AppPreferences settings;

    /**
     * These view fields are assigned by PlayerSettingsActivity_ViewBinding and set back to null
     * when that binding is unbound.
     */
    TextView soundFirstTextView;

    TextView numberOfTranslationRepetitionsTextView;

    TextView numberOfSoundsWordTextView;

    TextView pauseBetweenCardsTextView;

    TextView pauseBetweenWordsAndTranslationTextView;

    TextView sequenceOfSoundingTextView;

    SwitchCompat voiceAdditionalInformationSwitch;

    /**
     * Opens this screen with an explicit intent and no extras; everything shown comes from the
     * injected preferences.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PlayerSettingsActivity.class);
        context.startActivity(starter);
    }

    /**
     * Turns the stored value into its display title: the value's position in the values array
     * picks the entry at that position in the titles array. Arrays.binarySearch returns a usable
     * position only when the values array is ascending and contains the stored value. So the
     * values must stay sorted, and the titles must line up with them entry for entry.
     */
    private String getSequenceOfSoundingTitle() {
        String sequence = settings.getSequenceOfSounding();
        String[] sequenceValues = getResources().getStringArray(R.array.pref_sequence_of_sounding_values);
        int index = Arrays.binarySearch(sequenceValues, sequence);
        return getResources().getStringArray(R.array.pref_sequence_of_sounding_titles)[index];
    }

    /**
     * Same lookup for the sound-first option. For example, a stored value at position 1 of the
     * values array shows the title at position 1 of the titles array.
     */
    private String getSoundFirstTitle() {
        String soundFirst = settings.getSoundFirst();
        String[] soundFirstValues = getResources().getStringArray(R.array.pref_sound_first_values);
        int index = Arrays.binarySearch(soundFirstValues, soundFirst);
        return getResources().getStringArray(R.array.pref_sound_first_titles)[index];
    }

    /**
     * Writes defaults for six options, then re-renders everything through updateViews. The
     * voice-additional-information switch is not reset and keeps its stored state. The pause
     * defaults 1 and 2 both appear in the pause dialogs' value list, so those dialogs can find
     * them.
     */
    private void restoreDefaultValues() {
        settings.setSoundFirst("0");
        settings.setNumberOfSoundsWord(2);
        settings.setNumberOfTranslationRepetitions(2);
        settings.setPauseBetweenCards(1);
        settings.setPauseBetweenWordAndTranslation(2);
        settings.setSequenceOfSounding("1");
        updateViews();
    }

    /**
     * The two text-valued options go through the title lookups above; the numeric ones are shown
     * with String.valueOf.
     */
    private void updateViews() {
        // setChecked fires the switch's checked-change listener when the state differs, which
        // writes the same value back through toggleVoiceAdditionalInformation.
        voiceAdditionalInformationSwitch.setChecked(settings.isVoiceAdditionalInformation());
        soundFirstTextView.setText(getSoundFirstTitle());
        numberOfTranslationRepetitionsTextView.setText(String.valueOf(settings.getNumberOfTranslationRepetitions()));
        numberOfSoundsWordTextView.setText(String.valueOf(settings.getNumberOfSoundsWord()));
        pauseBetweenCardsTextView.setText(String.valueOf(settings.getPauseBetweenCards()));
        pauseBetweenWordsAndTranslationTextView.setText(String.valueOf(settings.getPauseBetweenWordAndTranslation()));
        sequenceOfSoundingTextView.setText(getSequenceOfSoundingTitle());
    }

    /**
     * One listener serves both buttons and restores only on BUTTON_POSITIVE. Cancel does nothing
     * beyond the dialog closing.
     */
    void askRestoreDefaultValues() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // User clicked OK button
                if (which == DialogInterface.BUTTON_POSITIVE)
                    restoreDefaultValues();
            }
        };

        new AlertDialog.Builder(this)
                .setMessage(R.string.message_dialog_restore_values_confirm)
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, listener)
                .show();
    }

    /**
     * Opens a single-choice list with the current option preselected by its index in the values
     * array. Picking an item saves and shows at once, then closes the dialog, with no separate OK
     * step.
     */
    void showSoundFirstDialog() {

        String soundFirst = settings.getSoundFirst();

        String[] soundFirstValues = getResources().getStringArray(R.array.pref_sound_first_values);

        int index = Arrays.binarySearch(soundFirstValues, soundFirst);

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);

        // Set Alert Title
        dialog.setTitle(R.string.sound_first);

        dialog
                .setSingleChoiceItems(R.array.pref_sound_first_titles, index, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // The picked row's position indexes both the values and the titles arrays,
                        // so the two must have the same order and length.
                        String soundFirst = getResources().getStringArray(R.array.pref_sound_first_values)[item];
                        Log.i("Selected Item : ", soundFirst);

                        String soundFirstTitle = getResources().getStringArray(R.array.pref_sound_first_titles)[item];
                        soundFirstTextView.setText(soundFirstTitle);

                        settings.setSoundFirst(soundFirst);
                        dialog.dismiss();
                    }
                });

        // Create Alert Dialog
        androidx.appcompat.app.AlertDialog alertDialog = dialog.create();

        // Show Alert Dialog
        alertDialog.show();
    }

    /**
     * Offers 1 to 3 repetitions, starting at the stored count. With wrapping on, scrolling past 3
     * comes back to 1. Nothing is saved unless OK is pressed.
     */
    void showNumberOfTranslationRepetitionsDialog() {
        MaterialNumberPicker.Builder builder = new MaterialNumberPicker.Builder(this);
        builder.minValue(1);
        builder.maxValue(3);
        builder.defaultValue(settings.getNumberOfTranslationRepetitions());
        builder.backgroundColor(Color.WHITE);
        builder.separatorColor(Color.TRANSPARENT);
        builder.textColor(Color.BLACK);
        builder.textSize(16f);
        builder.enableFocusability(false);
        builder.wrapSelectorWheel(true);
        final MaterialNumberPicker picker = builder.build();

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.number_of_translation_repetitions);
        dialogBuilder.setView(picker);
        dialogBuilder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Shows the picked number and saves it. updateViews is not needed because only
                // this row changes.
                int value = picker.getValue();
                Log.i(TAG, "You picked : " + value);
                numberOfTranslationRepetitionsTextView.setText(String.valueOf(value));
                settings.setNumberOfTranslationRepetitions(value);
                dialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Same 1-to-3 picker as the repetitions dialog, for how many times the word is sounded.
     */
    void showNumberOfSoundsWordDialog() {
        MaterialNumberPicker.Builder builder = new MaterialNumberPicker.Builder(this);
        builder.minValue(1);
        builder.maxValue(3);
        builder.defaultValue(settings.getNumberOfSoundsWord());
        builder.backgroundColor(Color.WHITE);
        builder.separatorColor(Color.TRANSPARENT);
        builder.textColor(Color.BLACK);
        builder.textSize(16f);
        builder.enableFocusability(false);
        builder.wrapSelectorWheel(true);
        final MaterialNumberPicker picker = builder.build();

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.number_of_sounds_of_the_word);
        dialogBuilder.setView(picker);
        dialogBuilder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int value = picker.getValue();
                Log.i(TAG, "You picked : " + value);
                numberOfSoundsWordTextView.setText(String.valueOf(value));
                settings.setNumberOfSoundsWord(value);
                dialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    void showPauseBetweenCardsDialog() {

        // The picker works on indexes 0 to 4 into this array, and the formatter shows the float at
        // each index. Example: a stored pause of 2.5 is found at index 3, so the picker starts on
        // "2.5"; choosing index 1 saves 1.5. binarySearch finds the stored value only if it is
        // exactly one of these entries and the array stays ascending.
        final float[] values = {1f, 1.5f, 2f, 2.5f, 3f};
        int index = Arrays.binarySearch(values, settings.getPauseBetweenCards());

        MaterialNumberPicker.Builder builder = new MaterialNumberPicker.Builder(this);
        builder.minValue(0);
        builder.maxValue(values.length - 1);
        builder.defaultValue(index);
        builder.backgroundColor(Color.WHITE);
        builder.separatorColor(Color.TRANSPARENT);
        builder.textColor(Color.BLACK);
        builder.textSize(16f);
        builder.enableFocusability(false);
        builder.wrapSelectorWheel(true);
        builder.formatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.valueOf(values[value]);
            }
        });
        final MaterialNumberPicker picker = builder.build();

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.pause_between_cards);
        dialogBuilder.setView(picker);
        dialogBuilder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // getValue returns an index, so it is mapped back through values before display
                // and saving.
                int v = picker.getValue();
                float value = values[v];
                Log.i(TAG, "You picked : " + value);
                pauseBetweenCardsTextView.setText(String.valueOf(value));
                settings.setPauseBetweenCards(value);
                dialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    void showPauseBetweenWordsAndTranslationDialog() {

        // Same five-step list and index mapping as the pause between cards, applied to the pause
        // between the word and its translation.
        final float[] values = {1f, 1.5f, 2f, 2.5f, 3f};
        int index = Arrays.binarySearch(values, settings.getPauseBetweenWordAndTranslation());

        MaterialNumberPicker.Builder builder = new MaterialNumberPicker.Builder(this);
        builder.minValue(0);
        builder.maxValue(values.length - 1);
        builder.defaultValue(index);
        builder.backgroundColor(Color.WHITE);
        builder.separatorColor(Color.TRANSPARENT);
        builder.textColor(Color.BLACK);
        builder.textSize(16f);
        builder.enableFocusability(false);
        builder.wrapSelectorWheel(true);
        builder.formatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.valueOf(values[value]);
            }
        });
        final MaterialNumberPicker picker = builder.build();

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.pause_between_words_and_translation);
        dialogBuilder.setView(picker);
        dialogBuilder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int v = picker.getValue();
                float value = values[v];
                Log.i(TAG, "You picked : " + value);
                pauseBetweenWordsAndTranslationTextView.setText(String.valueOf(value));
                settings.setPauseBetweenWordAndTranslation(value);
                dialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Only flips the switch. toggleVoiceAdditionalInformation saves it through the switch's
     * listener.
     */
    void switchVoiceAdditionalInformation() {
        voiceAdditionalInformationSwitch.toggle();
    }

    /**
     * Target of the switch's checked-change listener. It runs on every change, whether from a tap,
     * from switchVoiceAdditionalInformation or from setChecked in updateViews, and stores the new
     * state.
     */
    void toggleVoiceAdditionalInformation(CompoundButton buttonView, boolean isChecked) {
        settings.setVoiceAdditionalInformation(isChecked);
    }

    void showSequenceOfSoundingDialog() {

        // Same single-choice flow as showSoundFirstDialog, over the sequence-of-sounding values
        // and titles; the stored value preselects its row by binary search.
        String sequence = settings.getSequenceOfSounding();

        String[] values = getResources().getStringArray(R.array.pref_sequence_of_sounding_values);

        int index = Arrays.binarySearch(values, sequence);

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);

        // Set Alert Title
        dialog.setTitle(R.string.sequence_of_sounding);

        dialog
                .setSingleChoiceItems(R.array.pref_sequence_of_sounding_titles, index, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        String sequenceValue = getResources().getStringArray(R.array.pref_sequence_of_sounding_values)[item];
                        Log.i("Selected Item : ", sequenceValue);

                        String sequenceTitle = getResources().getStringArray(R.array.pref_sequence_of_sounding_titles)[item];
                        sequenceOfSoundingTextView.setText(sequenceTitle);

                        settings.setSequenceOfSounding(sequenceValue);
                        dialog.dismiss();
                    }
                });

        // Create Alert Dialog
        androidx.appcompat.app.AlertDialog alertDialog = dialog.create();

        // Show Alert Dialog
        alertDialog.show();
    }

    /**
     * Sends the toolbar's up arrow down the same exit path as the back button; returning true
     * marks the event handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // finish() ends this activity, and the parent onBackPressed then runs its usual back
        // handling.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player_settings);

        // Injection has to come before updateViews, which reads settings. The layout is set first
        // so the views updateViews fills are in place.
        getComponent().inject(this);

        updateViews();
    }
}
