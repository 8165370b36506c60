package com.pelrator.pelrator.app.ui.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity;

public class CardSettingsActivity extends ToolbarActivity {

    /**
     * One static listener is shared by every bound preference. It keeps no per-preference state.
     */
    private static Preference.OnPreferenceChangeListener summaryListener = new PreferenceSummaryUpdater();

    public static void start(Context context) {
        
        Intent intent = new Intent(context, CardSettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Calling the listener once right away shows the stored value as the summary before any
     * change. A missing key is read as "".
     */
    private static void bindPreferenceSummary(Preference preference) {

        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(summaryListener);

        // Trigger the listener immediately with the preference's
        // current value.
        summaryListener.onPreferenceChange(preference,
                PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_card_settings);

        // replace() keeps the container holding exactly one SettingsFragment.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, new SettingsFragment())
                .commit();

    }

    @TargetApi(11)
    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.pref_general);
            setHasOptionsMenu(true);

            // Bind the summaries of these preferences to their values.
            // When their values change, their summaries are updated to
            // reflect the new value.
            bindPreferenceSummary(findPreference("first_card_side"));
            bindPreferenceSummary(findPreference("listening_language"));
            bindPreferenceSummary(findPreference("sorting"));
            bindPreferenceSummary(findPreference("list_of_cards"));
        }
    }

    /**
     * Sets the summary on every change and returns true, so the new value is always accepted and
     * stored.
     */
    private static class PreferenceSummaryUpdater implements Preference.OnPreferenceChangeListener {

        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {

            String stringValue = value.toString();

            CharSequence summary = stringValue;

            // A list preference shows the entry label rather than the stored value. A value not in
            // the list, including "", gives a null summary.
            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.findIndexOfValue(stringValue);

                // Set the summary to reflect the new value.
                summary = index >= 0
                        ? listPreference.getEntries()[index]
                        : null;

            }

            preference.setSummary(summary);
            return true;
        }
    }
}
