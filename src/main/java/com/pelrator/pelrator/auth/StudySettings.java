package com.pelrator.pelrator.auth;

import android.text.TextUtils;

import com.pelrator.pelrator.remote.CardRemoteSource;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.data.db.DictionaryDao;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.domain.model.Exercise;
import com.pelrator.pelrator.util.AppPreferences;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StudySettings {
    private CardInteractor cardInteractor;
    private final DictionaryDao dictionaryStore;
    private final AppPreferences preferences;
    private final Scheduler observeScheduler;
    private final Scheduler subscribeScheduler;
    private final DatabaseManager dictionaryLookup;

    /**
     * Конструктор класса StudySettings.
     *
     * @param cardInteractor     Интерактор карточек.
     * @param dictionaryStore    Репозиторий словарей.
     * @param dictionaryLookup   БД для поиска словаря по умолчанию.
     * @param preferences        Репозиторий настроек.
     * @param observeScheduler   Планировщик наблюдений.
     * @param subscribeScheduler Планировщик подписок.
     */
    public StudySettings(CardInteractor cardInteractor,
                         DictionaryDao dictionaryStore,
                         DatabaseManager dictionaryLookup,
                         AppPreferences preferences,
                         Scheduler observeScheduler,
                         Scheduler subscribeScheduler) {
        this.cardInteractor = cardInteractor;
        this.dictionaryStore = dictionaryStore;
        this.preferences = preferences;
        this.observeScheduler = observeScheduler;
        this.subscribeScheduler = subscribeScheduler;
        this.dictionaryLookup = dictionaryLookup;
    }

    /**
     * Функция nextTrigger.
     * Описание функции - метод для проверки достижения указанного времени для выполнения цепочки упражнений
     * * календарного дня, при помощи метода {@link Calendar#before(Object)} выполняем сравнение текущего времени
     * * с каждым значением из переданного списка с настройками частоты выполнения цепочки упражнений,
     * * после нахождения первой подходящей настройки метод возвращает её копию.
     * * Если подходящей нет, возвращается первое время, сдвинутое на следующий день.<br/><br/>
     * Входные параметры:<br/>
     * * times - List,<br/>
     * * now - Calendar.<br/>
     * Исходящие параметры -> calendar.
     */
    private Calendar nextTrigger(List<Calendar> times, Calendar now) {
        // Times are checked in list order and the first one strictly after now wins, so the stored
        // list must run from earliest to latest within the day. Example: 09:00 and 18:00 checked
        // at 12:00 give today 18:00.
        for (Calendar c: times) {
            if (now.before(c)) {
                // A clone is returned so callers cannot shift the entries of the list.
                return (Calendar) c.clone();
            }
        }
        // When every time has passed, the first one moves to the next day: at 20:00 the same list
        // gives tomorrow 09:00. An empty list gives the current moment.
        if (times.size() > 0) {
            Calendar c = (Calendar) times.get(0).clone();
            c.add(Calendar.DATE, 1);
            return c;
        } else {
            return Calendar.getInstance();
        }
    }

    /**
     * Функция parseTime.
     * Описание функции - метод для преобразования настроек времени (ЧАСЫ : МИНУТЫ)
     * * в объект класса java.util.Calendar.<br/><br/>
     * Входные параметры -> date - String.
     * * Исходящие параметры -> calendar.
     */
    private Calendar parseTime(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            Calendar tempCal = Calendar.getInstance();
            // Only hour and minute are taken from the parsed value and the date stays today, so
            // "07:30" becomes today at 07:30:00.
            tempCal.setTime(simpleDateFormat.parse(date));
            calendar.set(Calendar.MINUTE, tempCal.get(Calendar.MINUTE));
            calendar.set(Calendar.HOUR_OF_DAY, tempCal.get(Calendar.HOUR_OF_DAY));
        } catch (ParseException e) {
            // On an unparsable string the current hour and minute remain.
            e.printStackTrace();
        }
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    /**
     * Функция upcomingTimes.
     * Описание функции - метод получения настроек запуска цепочки упражнений в формате java.util.Calendar
     * * из сохраненных настроек (ЧАСЫ : МИНУТЫ) заданных пользователем.<br/><br/>
     * Входные параметры:<br/>
     * * Ключ - exerciseTimesList,<br/>
     * * todayExerciseCount - int.<br/>
     * Исходящие параметры -> data.
     */
    private List<Calendar> upcomingTimes(int todayExerciseCount) {
        List<String> times = preferences.getExerciseTimesList();
        List<Calendar> data = new ArrayList<>();
        // Only the first min(todayExerciseCount, stored times) entries are used. Three stored
        // times with a count of two use the first two, and a count of zero or less yields an empty
        // list.
        for (int i = 0; i < (times.size() > todayExerciseCount ? todayExerciseCount : times.size()); i++) {
            Calendar date = parseTime(times.get(i));
            data.add(date);
        }
        return data;
    }

    /**
     * ФУНКЦИОНАЛ НАСТРОЕК ПОЛЬЗОВАТЕЛЯ
     */
    public int getDailyExerciseCount() {
        return preferences.getAmountOfDailyExercises();
    }
    public void setDailyExerciseCount(int count) {
        preferences.setAmountOfDailyExercises(count);
    }
    public void addWordsStudied(Exercise exercise) {
        // Running count of studied words; it is passed to getCardsPage with every exercise request.
        int newCount = preferences.getTrainedWords() + exercise.getWords().size();
        preferences.setTrainedWords(newCount);
    }
    public void setDictionary(String code) {
        preferences.setExerciseDictionary(code);
        // A new dictionary starts the studied count over at zero; setSortOrder does the same.
        preferences.setTrainedWords(0);
    }
    public void setReminderTimes(List<String> times) {
        preferences.setExerciseTimesList(times);
    }
    public void setNotificationsEnabled(boolean enabled) {
        preferences.setDailyExerciseEnabled(enabled);
    }
    public int getExerciseSize() {
        return preferences.getAmountOfWordsInExercise();
    }
    public void setSortOrder(String sortOrder) {
        preferences.setExerciseSorting(sortOrder);
        preferences.setTrainedWords(0);
    }
    public void setExerciseSize(int count) {
        preferences.setAmountOfWordsInExercise(count);
    }
    public Date nextReminderTime() {
        // The number of daily exercises limits how many stored times take part.
        int todayExerciseCount = preferences.getAmountOfDailyExercises();
        Calendar currentTime = Calendar.getInstance();
        Calendar next = nextTrigger(upcomingTimes(todayExerciseCount), currentTime);
        return next.getTime();
    }
    /**
     * Функция getExercises.
     * Описание метода - получение упражнения(e) с настройками отображения и из словаря
     * * сохраненного в настройках.<br/><br/>
     * Ключи:<br/>
     * * getExerciseDictionary,<br/>
     * * getExerciseSorting,<br/>
     * * getTrainedWords,<br/>
     * * getAmountOfWordsInExercise.<br/><br/>
     * Входные параметры:<br/>
     * * Ключи настроек,<br/>
     * * this.cardInteractor.getCardsPage - CardInteractor.<br/><br/>
     * Исходящие параметры -> exercise - Exercise.
     */
    public Single<Exercise> getExercises() {
        // All settings are read now, so changes made after this call do not affect the returned
        // exercise.
        String dictionaryCode = this.getDictionaryCode();
        // The stored sorting must be a number string, or parseInt throws NumberFormatException
        // before the chain is built.
        CardRemoteSource.CardSortOrder cardSortOrder = CardRemoteSource.CardSortOrder.Companion.fromValue(Integer.parseInt(preferences.getExerciseSorting()));
        int trainedWords = preferences.getTrainedWords();
        int exerciseSize = preferences.getAmountOfWordsInExercise();
        return dictionaryStore.findByCodeAsync(dictionaryCode)
                .flatMap(dictionary
                        -> cardInteractor.getCardsPage(
                                dictionary.getId(),
                                dictionary.getDictionaryType(),
                                cardSortOrder,
                                trainedWords,
                                exerciseSize))
                .subscribeOn(subscribeScheduler).observeOn(observeScheduler)
                .map(Exercise::new);
    }
    public Single<Dictionary> getDictionary() {
        String dictionaryCode = this.getDictionaryCode();
        return dictionaryStore.findByCodeAsync(dictionaryCode)
                .subscribeOn(subscribeScheduler).observeOn(observeScheduler);
    }

    /**
     * Функция getDictionaryCode.
     * Описание метода - получение кода словаря из настроек,
     * * с которого берутся id и значения для запуска и выполнения упражнений.
     * * Если код не задан, используется словарь по умолчанию.<br/><br/>
     * Ключи настроек:<br/>
     * * getExerciseDictionary,<br/>
     * * code.<br/><br/>
     * Исходящие параметры -> code.
     */
    public String getDictionaryCode() {
        String code = preferences.getExerciseDictionary();
        // Covers both null and empty codes. If no default dictionary exists, the stored value is
        // returned unchanged, possibly null or empty.
        if (TextUtils.isEmpty(code)) {
            Dictionary dictionary = dictionaryLookup.getDictionaryTable()
                    .findByType(Dictionary.Companion.getTYPE_DEFAULT_DICTIONARY());
            if (dictionary != null) {
                code = dictionary.getCode();
            }
        }
        return code;
    }
    public String getSortOrder() {
        return preferences.getExerciseSorting();
    }
    public List<String> getReminderTimes() {
        return preferences.getExerciseTimesList();
    }
    public boolean isNotificationsEnabled() {
        return preferences.isDailyExerciseEnabled();
    }

    public void resetDictionaryToDefault() {
        // This requires a default dictionary to exist, since its code is read directly.
        Dictionary dictionary = dictionaryLookup.getDictionaryTable()
                .findByType(Dictionary.Companion.getTYPE_DEFAULT_DICTIONARY());
        setDictionary(dictionary.getCode());
    }

    /**
     * Функция resetToDefaults.
     * Описание метода - сброс настроек на значения по умолчанию.
     */
    public void resetToDefaults() {
        setNotificationsEnabled(true);
        setDailyExerciseCount(1);
        setExerciseSize(10);
        // Both this call and setSortOrder reset the studied word count to zero.
        resetDictionaryToDefault();
        setReminderTimes(null);
        setSortOrder(String.valueOf(CardRemoteSource.CardSortOrder.POPULARITY_DESC.getValue()));
    }
}
