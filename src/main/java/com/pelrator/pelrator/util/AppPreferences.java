/*
 * Wraps two SharedPreferences stores behind typed getters and setters: the app-wide default store,
 * which this class only reads, and a private file named language_cards that holds everything it
 * writes. Each accessor looks up its store from the saved Context on every call, so the object
 * caches no values and reads see the latest writes. Creating an instance first runs the version
 * check in handleAppUpdate, which may wipe the private file before any accessor is used. Most
 * setters write asynchronously with apply, while the wipe, the version record and the token are
 * written with commit. Missing keys fall back to per-key defaults, with -1 marking an unset
 * language id, country id or language level.
 */
package com.pelrator.pelrator.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public final class AppPreferences {

    /**
     * Empties every key in the store passed in, using commit, which blocks until the write
     * finishes, so the wipe is on disk before handleAppUpdate records the new version; the default
     * store is not touched by this path.
     */
    @SuppressLint("ApplySharedPref")
    private void clearPreferences(SharedPreferences prefs) {
        prefs.edit().clear().commit();
    }

    // Preferences stored by a version code below 46 are discarded.
    private void clearIfOutdated(SharedPreferences prefs, int lastVersionCode) {
        // A missing lastUpdate key reads as 0, so a store with no recorded version is cleared too;
        // for example a stored 45 clears and 46 keeps.
        if (46 > lastVersionCode) {
            clearPreferences(prefs);
        }
    }

    /**
     * Set once in the constructor and used by every accessor to look up the stores afresh for the
     * object's lifetime.
     */
    private Context             context;

    public AppPreferences(Context context) {
        this.context = context;
        // The version check runs here, so on this instance any wipe of outdated data happens
        // before the first read or write.
        handleAppUpdate(context);
    }

    // shared preferences

    private static SharedPreferences getDefaultPreferences(Context context) {
        // Read for list_of_cards, listening_language, sorting, auto_pronunciation and
        // first_card_side; no setter here writes to it and handleAppUpdate never clears it.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE file that receives every value this class writes, including the lastUpdate
        // version key.
        return context.getSharedPreferences("language_cards", Context.MODE_PRIVATE);
    }

    // getters and setters

    public int getLaunchesCountAfterPremiumSuggested() {
        return getPreferences(context).getInt("launches_count_after_premium_suggested", 0);
    }

    /**
     * Fallback when no auto-learning times are stored; Arrays.asList gives a fixed-size list,
     * unlike the resizable ArrayList returned for stored values.
     */
    private List<String> defaultAutoLearningTimes() {
        return Arrays.asList("10:00", "13:00", "15:00", "17:00", "19:00", "21:00");
    }

    private List<String> defaultExerciseTimes() {
        return Arrays.asList("11:00", "16:00", "20:00");
    }

    public String getListOfCards() {
        return getDefaultPreferences(context).getString("list_of_cards", "0");
    }

    public String getListeningLanguage() {
        return getDefaultPreferences(context).getString("listening_language", "0");
    }

    public String getLocalPhoto() {
        return getPreferences(context).getString("local_photo", "");
    }

    public long getNativeLanguageId() {
        // -1 means no native language is saved; hasNativeLanguage tests for it, and
        // removeNativeLanguageId brings the key back to this default.
        return getPreferences(context).getLong("native_language_id", -1);
    }

    public int getNumberOfSoundsWord() {
        return getPreferences(context).getInt("number_of_sounds_word", 2);
    }

    public int getNumberOfTranslationRepetitions() {
        return getPreferences(context).getInt("number_of_translation_repetitions", 2);
    }

    public float getPauseBetweenCards() {
        return getPreferences(context).getFloat("pause_between_cards", 1);
    }

    public float getPauseBetweenWordAndTranslation() {
        return getPreferences(context).getFloat("pause_between_word_and_translation", 2);
    }

    public String getRemotePhoto() {
        return getPreferences(context).getString("remote_photo", "");
    }

    public String getSelectedDictionaryId() {
        return getPreferences(context).getString("selected_dictionary_id", "");
    }

    public String getSequenceOfSounding() {
        return getPreferences(context).getString("sequence_of_sounding", "1");
    }

    public String getSorting() {
        return getDefaultPreferences(context).getString("sorting", "0");
    }

    public String getSoundFirst() {
        return getPreferences(context).getString("sound_first", "0");
    }

    public long getStudyLanguageId() {
        return getPreferences(context).getLong("study_language_id", -1);
    }

    /**
     * Returns the stored count only if the last-studied timestamp falls on the current calendar
     * day in the device's default time zone, otherwise 0, so the counter resets on the first read
     * of a new day without any write.
     */
    public int getTodayStudiedWordAmount() {
        boolean todayStudied = false;
        Calendar dateLastStudied = getLastStudiedDate();
        Calendar currentDate = Calendar.getInstance();
        // Both day of year and year must match: day 40 of last year has the same DAY_OF_YEAR as
        // day 40 now but is a different day. With no stored date the timestamp is 0, which lies in
        // an earlier year, so the result is 0.
        if ((dateLastStudied.get(Calendar.DAY_OF_YEAR) == currentDate.get(Calendar.DAY_OF_YEAR)) &&
                (dateLastStudied.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR))) {
            todayStudied = true;
        }

        return todayStudied ? getPreferences(context).getInt("today_studied_word_amount", 0) : 0;
    }

    public String getToken() {
        return getPreferences(context).getString("token", "");
    }

    public int getTrainedWords() {
        return getPreferences(context).getInt("trained_words", 0);
    }

    public boolean hasNativeLanguage() {
        return getNativeLanguageId() != -1;
    }

    public boolean hasStudyLanguage() {
        return getStudyLanguageId() != -1;
    }

    public boolean isDailyExerciseEnabled() {
        return getPreferences(context).getBoolean("daily_exercise_enabled", true);
    }

    public boolean isFirstInstall() {
        return getPreferences(context).getBoolean("first_install", true);
    }

    public boolean isLaunchAutoLearning() {
        return getPreferences(context).getBoolean("launch_auto_learning", false);
    }

    public boolean isRepetitionOfStudiedCards() {
        return getPreferences(context).getBoolean("repetition_of_studied_cards", false);
    }

    public boolean isNotificationForDailyAutoLearning() {
        return getPreferences(context).getBoolean("notification_for_daily_auto_learning", true);
    }

    public boolean isVoiceAdditionalInformation() {
        return getPreferences(context).getBoolean("voice_additional_information", false);
    }

    /**
     * Reads the day-filtered count before saving the new date; if the date were written first, a
     * count left over from an earlier day would be taken as today's. Example: 7 stored yesterday
     * gives 0 + 1 = 1, saved together with today's timestamp.
     */
    public int incrementTodayStudiedWordAmount() {
        final int amount = getTodayStudiedWordAmount() + 1;
        setDateLastStudiedWord(System.currentTimeMillis());

        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("today_studied_word_amount", amount);
        editor.apply();

        return amount;
    }

    public void setPauseBetweenCards(float pauseBetweenCards) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putFloat("pause_between_cards", pauseBetweenCards);
        editor.apply();
    }

    public void setAutoLearningAmountOfDailyExercises(int autoLearningAmountOfDailyExercises) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("auto_learning_amount_of_daily_exercises", autoLearningAmountOfDailyExercises);
        editor.apply();
    }

    public void setCountryId(long countryId) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong("country_id", countryId);
        editor.apply();
    }

    /**
     * Compares the installed versionCode with the one stored under lastUpdate and acts only when
     * they differ: an outdated store is cleared, then the current code is recorded, so later
     * launches of the same version skip the work.
     */
    @SuppressLint("ApplySharedPref")
    void handleAppUpdate(Context context) {

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int currentVersion = info.versionCode;

            SharedPreferences prefs = getPreferences(context);
            int lastVersion = prefs.getInt("lastUpdate", 0);
            if (lastVersion != currentVersion) {

                // Clearing must come before the write below; in the other order the clear would
                // also erase the freshly stored lastUpdate and the check would repeat on the next
                // launch.
                clearIfOutdated(prefs, lastVersion);

                SharedPreferences.Editor edit = prefs.edit();
                edit.putInt("lastUpdate", currentVersion);
                // commit writes synchronously, so the recorded version is on disk before the
                // constructor returns.
                edit.commit();
            }
        } catch (Throwable t) {
            timber.log.Timber.e(t, "update failed, or cancelled");
        }
    }

    public void setAutoLearningDictionary(String autoLearningDictionary) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("auto_learning_dictionary", autoLearningDictionary);
        editor.apply();
    }

    public void setAutoLearningTimesList(List<String> autoLearningTimesList) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        // A null or empty list stores null, which SharedPreferences treats as removing the key, so
        // the getter falls back to the defaults; otherwise entries are joined with ';', e.g.
        // [10:00, 12:30] becomes 10:00;12:30.
        editor.putString("auto_learning_times_list", (autoLearningTimesList != null && autoLearningTimesList.size() > 0) ? TextUtils.join(";", autoLearningTimesList) : null);
        editor.apply();
    }

    public void setDailyExerciseEnabled(boolean dailyExerciseEnabled) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("daily_exercise_enabled", dailyExerciseEnabled);
        editor.apply();
    }


    /**
     * Zeroes five card positions: cycle position and the shown, selected, active and studied card
     * ids. Each setter applies its own edit, so the five writes are separate rather than one
     * atomic change.
     */
    public void resetCardState() {
        setLastCyclePosition(0);
        setLastShowCardId(0);
        setLastCardIdSelected(0);
        setLastCardIdActive(0);
        setLastCardIdStudied(0);
    }


    public int getAutoLearningAmountOfDailyExercises() {
        return getPreferences(context).getInt("auto_learning_amount_of_daily_exercises", 1);
    }

    public void setPauseBetweenWordAndTranslation(float pauseBetweenWordAndTranslation) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putFloat("pause_between_word_and_translation", pauseBetweenWordAndTranslation);
        editor.apply();
    }

    public void setAmountOfDailyExercises(int amountOfDailyExercises) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("amount_of_daily_exercises", amountOfDailyExercises);
        editor.apply();
    }

    public void setDateLastStudiedWord(long dateLastStudiedWord) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong("date_last_studied_word", dateLastStudiedWord);
        editor.apply();
    }

    public void setCountry(String country) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("country", country);
        editor.apply();
    }

    public void setExerciseTimesList(List<String> exerciseTimesList) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("exercise_times_list", (exerciseTimesList != null && exerciseTimesList.size() > 0) ? TextUtils.join(";", exerciseTimesList) : null);
        editor.apply();
    }

    public void setFirstInstall(boolean firstInstall) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("first_install", firstInstall);
        editor.apply();
    }

    public void clearCountryId() {
        // Stores -1 instead of removing the key; getCountryId also defaults to -1, so both cases
        // read the same.
        setCountryId(-1);
    }

    public int getAmountOfDailyExercises() {
        return getPreferences(context).getInt("amount_of_daily_exercises", 1);
    }

    public void setAmountOfWordsInExercise(int amountOfWordsInExercise) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("amount_of_words_in_exercise", amountOfWordsInExercise);
        editor.apply();
    }

    public void setLastSyncTimestamp(long lastSyncTimestamp) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong("last_sync_timestamp", lastSyncTimestamp);
        editor.apply();
    }

    public void setExerciseDictionary(String exerciseDictionary) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("exercise_dictionary", exerciseDictionary);
        editor.apply();
    }

    public void setPracticeOptionByFlag(boolean practiceZeroFlag) {
        // true maps to option 0 and false to 1, the value that setDefaultLanguagePracticeOption
        // and the getter's default also use; isLanguagePracticeZero reports the flag back.
        setLanguagePracticeOption(practiceZeroFlag ? 0 : 1);
    }

    public void removeCountry() {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.remove("country");
        editor.apply();
    }

    public int getAmountOfWordsInExercise() {
        return getPreferences(context).getInt("amount_of_words_in_exercise", 10);
    }

    public void setLastCardIdActive(int lastCardIdActive) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("last_card_id_active", lastCardIdActive);
        editor.apply();
    }

    public void setNativeLanguageId(long nativeLanguageId) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong("native_language_id", nativeLanguageId);
        editor.apply();
    }

    public void setExerciseSorting(String exerciseSorting) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("exercise_sorting", exerciseSorting);
        editor.apply();
    }

    public void setLaunchAutoLearning(boolean launchAutoLearning) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("launch_auto_learning", launchAutoLearning);
        editor.apply();
    }

    public void resetLanguageLevel() {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        // -1 equals getLanguageLevel's default, so a reset level reads the same as one never set.
        editor.putInt("language_level", -1);
        editor.apply();
    }

    public String getAutoLearningDictionary() {
        // Defaults to null, unlike most string getters here, so callers must handle a null
        // dictionary.
        return getPreferences(context).getString("auto_learning_dictionary", null);
    }

    public void setLastCardIdSelected(int lastCardIdSelected) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("last_card_id_selected", lastCardIdSelected);
        editor.apply();
    }

    public void setStudyLanguageId(long studyLanguageId) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong("study_language_id", studyLanguageId);
        editor.apply();
    }

    public void setLocalPhoto(String localPhoto) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("local_photo", localPhoto);
        editor.apply();
    }

    public void setNotificationForDailyAutoLearning(boolean notificationForDailyAutoLearning) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("notification_for_daily_auto_learning", notificationForDailyAutoLearning);
        editor.apply();
    }

    public void setDefaultLanguagePracticeOption() {
        setLanguagePracticeOption(1);
    }

    public int getLastCardIdActive() {
        return getPreferences(context).getInt("last_card_id_active", 0);
    }

    public void setLastCardIdStudied(int lastCardIdStudied) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("last_card_id_studied", lastCardIdStudied);
        editor.apply();
    }

    public void setRemotePhoto(String remotePhoto) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("remote_photo", remotePhoto);
        editor.apply();
    }

    public void setRepetitionOfStudiedCards(boolean repetitionOfStudiedCards) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("repetition_of_studied_cards", repetitionOfStudiedCards);
        editor.apply();
    }

    public void clearLocalPhoto() {
        // Writes the empty string, which matches getLocalPhoto's default, rather than removing the
        // key.
        setLocalPhoto("");
    }

    public int getLastCardIdSelected() {
        return getPreferences(context).getInt("last_card_id_selected", 0);
    }

    public void setLastCyclePosition(int lastCyclePosition) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("last_cycle_position", lastCyclePosition);
        editor.apply();
    }

    public void setSelectedDictionaryId(String selectedDictionaryId) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("selected_dictionary_id", selectedDictionaryId);
        editor.apply();
    }

    public void setVoiceAdditionalInformation(boolean voiceAdditionalInformation) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("voice_additional_information", voiceAdditionalInformation);
        editor.apply();
    }

    public void removeNativeLanguageId() {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.remove("native_language_id");
        editor.apply();
    }

    public int getLastCardIdStudied() {
        return getPreferences(context).getInt("last_card_id_studied", 0);
    }

    public void setLastShowCardId(int lastShowCardId) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("last_show_card_id", lastShowCardId);
        editor.apply();
    }

    public void setSequenceOfSounding(String sequenceOfSounding) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("sequence_of_sounding", sequenceOfSounding);
        editor.apply();
    }

    public void clearRemotePhoto() {
        setRemotePhoto("");
    }

    public int getLastCyclePosition() {
        return getPreferences(context).getInt("last_cycle_position", 0);
    }

    public void setAutoLearningDailyGoalAmount(int autoLearningDailyGoalAmount) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("auto_learning_daily_goal_amount", autoLearningDailyGoalAmount);
        editor.apply();
    }

    public void setSoundFirst(String soundFirst) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("sound_first", soundFirst);
        editor.apply();
    }

    public void removeSelectedDictionaryId() {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.remove("selected_dictionary_id");
        editor.apply();
    }

    public int getLastShowCardId() {
        return getPreferences(context).getInt("last_show_card_id", 0);
    }

    public void setGoogleTtsInstallAttempts(int googleTtsInstallAttempts) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("google_tts_install_attempts", googleTtsInstallAttempts);
        editor.apply();
    }

    @SuppressLint("ApplySharedPref")
    public void setToken(String token) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("token", token);
        // Unlike most setters, writes with commit, so the token is on disk when this returns; the
        // calling thread blocks until the write completes.
        editor.commit();
    }

    public void removeStudyLanguageId() {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.remove("study_language_id");
        editor.apply();
    }

    public List<String> getAutoLearningTimesList() {
        final String autoLearningTimesString = getPreferences(context).getString("auto_learning_times_list", "");
        // Splits the stored string on ';' into a new resizable list, e.g. 10:00;13:00 becomes
        // [10:00, 13:00]; an absent key reads as empty and yields the six default times.
        return !autoLearningTimesString.isEmpty() ? new ArrayList<>(Arrays.asList(autoLearningTimesString.split(";"))) : defaultAutoLearningTimes();
    }

    public void setLanguageLevel(int languageLevel) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("language_level", languageLevel);
        editor.apply();
    }

    public void setLanguagePracticeOption(int languagePracticeOption) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("language_practice_option", languagePracticeOption);
        editor.apply();
    }

    public boolean isAutoPronunciation() {
        return getDefaultPreferences(context).getBoolean("auto_pronunciation", false);
    }

    public long getCountryId() {
        return getPreferences(context).getLong("country_id", -1);
    }

    public void setLaunchesCountAfterLoginSuggested(int launchesCountAfterLoginSuggested) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("launches_count_after_login_suggested", launchesCountAfterLoginSuggested);
        editor.apply();
    }

    public String getCountry() {
        return getPreferences(context).getString("country", "");
    }

    public void setLaunchesCountAfterPremiumSuggested(int launchesCountAfterPremiumSuggested) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("launches_count_after_premium_suggested", launchesCountAfterPremiumSuggested);
        editor.apply();
    }

    public int getAutoLearningDailyGoalAmount() {
        return getPreferences(context).getInt("auto_learning_daily_goal_amount", 20);
    }

    public void setNumberOfSoundsWord(int numberOfSoundsWord) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("number_of_sounds_word", numberOfSoundsWord);
        editor.apply();
    }

    public String getExerciseDictionary() {
        return getPreferences(context).getString("exercise_dictionary", null);
    }

    public void setNumberOfTranslationRepetitions(int numberOfTranslationRepetitions) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("number_of_translation_repetitions", numberOfTranslationRepetitions);
        editor.apply();
    }

    public String getExerciseSorting() {
        return getPreferences(context).getString("exercise_sorting", "1");
    }

    public void setTrainedWords(int trainedWords) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("trained_words", trainedWords);
        editor.apply();
    }

    public List<String> getExerciseTimesList() {
        final String exerciseTimesString = getPreferences(context).getString("exercise_times_list", "");
        // Same scheme as getAutoLearningTimesList, falling back to the three default exercise
        // times.
        return !exerciseTimesString.isEmpty() ? new ArrayList<>(Arrays.asList(exerciseTimesString.split(";"))) : defaultExerciseTimes();
    }

    public String getFirstCardSide() {
        return getDefaultPreferences(context).getString("first_card_side", "0");
    }

    public int getGoogleTtsInstallAttempts() {
        return getPreferences(context).getInt("google_tts_install_attempts", 0);
    }

    public int getLanguageLevel() {
        return getPreferences(context).getInt("language_level", -1);
    }

    public int getLanguagePracticeOption() {
        // Defaults to 1, so with no stored option isLanguagePracticeZero returns false.
        return getPreferences(context).getInt("language_practice_option", 1);
    }

    public boolean isLanguagePracticeZero() {
        return getLanguagePracticeOption() == 0;
    }

    public Calendar getLastStudiedDate() {
        final Calendar calendar = Calendar.getInstance();
        // A missing key becomes timestamp 0, the start of the Unix epoch, so with no recorded
        // study the today check fails.
        calendar.setTimeInMillis(getPreferences(context).getLong("date_last_studied_word", 0));
        return calendar;
    }

    public long getLastSyncTimestamp() {
        // With no stored value this returns the current time, so a missing timestamp reads the
        // same as one written at this moment.
        return getPreferences(context).getLong("last_sync_timestamp", System.currentTimeMillis());
    }

    public int getLaunchesCountAfterLoginSuggested() {
        return getPreferences(context).getInt("launches_count_after_login_suggested", 0);
    }

    public void setPurchaseStatus(int purchaseStatus) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("purchase_status", purchaseStatus);
        editor.apply();
    }
}
