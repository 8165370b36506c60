/*
 * Chooses which cards an auto-learning session shows and keeps the auto-learning settings in
 * AppPreferences. getCardsForDictionary loads the chosen, studied and active dictionaries through
 * CardInteractor. It rotates each list to start after the card last shown from it and drops cards
 * pressed three or more times today. It then hands the lists to selectCardsForSession, which walks
 * a fixed pattern of slots from the cycle position saved in preferences to the end of that layout
 * row. The other methods read or write single preferences or compute the next reminder from the
 * stored HH:mm list.
 */
package com.pelrator.pelrator.auth;

import android.text.TextUtils;

import com.pelrator.pelrator.remote.CardRemoteSource;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.data.db.DictionaryDao;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.state.Tuple;
import com.pelrator.pelrator.util.AppPreferences;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class CardSelectionInteractor {

    private final DictionaryDao dictionaryDao;
    private final DatabaseManager database;
    private final AppPreferences preferences;
    private final Scheduler mainScheduler;
    private final Scheduler ioScheduler;
    private CardInteractor cardInteractor;

    /**
     * Slot kinds: ACTIVE draws from the active dictionary list, SELECTED from the chosen
     * dictionary list and STUDIED from the studied dictionary list, and an ACTIVE or STUDIED slot
     * whose own list is empty falls back to the selected list.
     */
    public enum CardState {ACTIVE, SELECTED, STUDIED}

    /**
     * Each list is one row of the session cycle. Rows are filled from the first slot the cycle
     * reaches in them up to their last slot.
     */
    private static final List<CardState> threeSlotLayout = Arrays.asList(
            CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED);
    private static final List<CardState> fiveSlotLayoutA = Arrays.asList(
            CardState.ACTIVE, CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED);
    private static final List<CardState> fourSlotLayout = Arrays.asList(
            CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED);
    private static final List<CardState> sevenSlotLayoutA = Arrays.asList(
            CardState.ACTIVE, CardState.ACTIVE, CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED);
    private static final List<CardState> fiveSlotLayoutB = Arrays.asList(
            CardState.ACTIVE, CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED);
    private static final List<CardState> fiveSlotLayoutC = Arrays.asList(
            CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED);
    private static final List<CardState> fiveSlotLayoutD = Arrays.asList(
            CardState.ACTIVE, CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED);
    private static final List<CardState> fourSlotLayoutB = Arrays.asList(
            CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED);
    private static final List<CardState> sevenSlotLayoutB = Arrays.asList(
            CardState.ACTIVE, CardState.ACTIVE, CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED);
    private static final List<CardState> fiveSlotLayoutE = Arrays.asList(
            CardState.ACTIVE, CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED);

    private static final List<CardState> threeSlotLayoutStudied = Arrays.asList(
            CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED);
    private static final List<CardState> fiveSlotLayoutStudiedA = Arrays.asList(
            CardState.ACTIVE, CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED, CardState.STUDIED);
    private static final List<CardState> fourSlotLayoutStudied = Arrays.asList(
            CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED, CardState.STUDIED);
    private static final List<CardState> sevenSlotLayoutStudiedA = Arrays.asList(
            CardState.ACTIVE, CardState.ACTIVE, CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED, CardState.STUDIED);
    private static final List<CardState> fiveSlotLayoutF = Arrays.asList(
            CardState.ACTIVE, CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED);
    private static final List<CardState> fiveSlotLayoutStudiedB = Arrays.asList(
            CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED, CardState.STUDIED);
    private static final List<CardState> fiveSlotLayoutG = Arrays.asList(
            CardState.ACTIVE, CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED);
    private static final List<CardState> fourSlotLayoutStudiedB = Arrays.asList(
            CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED, CardState.STUDIED);
    private static final List<CardState> sevenSlotLayoutStudiedB = Arrays.asList(
            CardState.ACTIVE, CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED, CardState.STUDIED);
    private static final List<CardState> fiveSlotLayoutH = Arrays.asList(
            CardState.ACTIVE, CardState.ACTIVE, CardState.SELECTED, CardState.SELECTED, CardState.SELECTED);

    /**
     * Row order defines the row indices 0 to 9; the row sizes 3,5,4,7,5,5,5,4,7,5 give cumulative
     * ends 3,8,12,19,24,29,34,38,45,50, so the cycle has 50 slots.
     */
    private static final List<List<CardState>> layoutsWithoutStudied = Arrays.asList(
            threeSlotLayout, fiveSlotLayoutA, fourSlotLayout, sevenSlotLayoutA, fiveSlotLayoutB,
            fiveSlotLayoutC, fiveSlotLayoutD, fourSlotLayoutB, sevenSlotLayoutB, fiveSlotLayoutE
    );
    /**
     * Row sizes match layoutsWithoutStudied slot for slot, so a saved cycle position means the
     * same row in either set; a STUDIED slot closes rows 1, 2, 3, 5, 7 and 8, while rows 0, 4, 6
     * and 9 have none.
     */
    private static final List<List<CardState>> layoutsWithStudied = Arrays.asList(
            threeSlotLayoutStudied, fiveSlotLayoutStudiedA, fourSlotLayoutStudied, sevenSlotLayoutStudiedA, fiveSlotLayoutF,
            fiveSlotLayoutStudiedB, fiveSlotLayoutG, fourSlotLayoutStudiedB, sevenSlotLayoutStudiedB, fiveSlotLayoutH
    );

    public CardSelectionInteractor(DictionaryDao dictionaryDao,
                                   DatabaseManager database,
                                   AppPreferences preferences,
                                   Scheduler mainScheduler,
                                   Scheduler ioScheduler,
                                   CardInteractor cardInteractor)
    {
        this.dictionaryDao = dictionaryDao;
        this.preferences   = preferences;
        this.mainScheduler = mainScheduler;
        this.ioScheduler   = ioScheduler;
        this.database      = database;
        this.cardInteractor = cardInteractor;
    }

    /**
     * Null rows add nothing; both layout sets give 50.
     */
    private int totalSlots(List<List<CardState>> layouts) {
        int total = 0;
        for (List<CardState> layout : layouts) {
            if (layout != null) {
                total += layout.size();
            }
        }
        return total;
    }

    /**
     * Returns the row holding a flat slot position. Example: position 8 passes the ends 3 and 8
     * without exceeding them and first exceeds at 12, giving row 2. Position 0, negatives and
     * anything at or past the total map to row 0.
     */
    private int layoutIndexForPosition(List<List<CardState>> layouts, int position) {
        int total = totalSlots(layouts);
        if (position <= 0 || position >= total) {
            return 0;
        }
        int covered = 0;
        for (int i = 0; i < layouts.size(); i++) {
            covered += layouts.get(i).size();
            if (covered > position) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Walks the rows as one flat sequence. Example: position 8 in layoutsWithoutStudied is the
     * first slot of fourSlotLayout, ACTIVE. Positions outside 0 to total-1 return SELECTED.
     */
    private CardState stateAtPosition(List<List<CardState>> layouts, int position) {
        int total = totalSlots(layouts);
        if (position < 0 || position >= total) {
            return CardState.SELECTED;
        }
        int idx = 0;
        for (List<CardState> layout : layouts) {
            for (CardState state : layout) {
                if (idx == position) {
                    return state;
                }
                idx++;
            }
        }
        return CardState.SELECTED;
    }

    /**
     * Builds today's date with the hour and minute of an HH:mm string and seconds set to 0. On a
     * ParseException the current hour and minute stay, and milliseconds are never cleared.
     */
    private Calendar parseTimeToday(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Calendar dateTime = Calendar.getInstance();
        try {
            Calendar parsed = Calendar.getInstance();
            parsed.setTime(sdf.parse(time));
            dateTime.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
            dateTime.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateTime.set(Calendar.SECOND, 0);
        return dateTime;
    }

    /**
     * Keeps the first min(aDayRepeated, list size) stored times. Example: times 08:00, 13:00,
     * 20:00 with aDayRepeated 2 give 08:00 and 13:00; a count of 0 or less gives an empty list.
     */
    private List<Calendar> getTodayTimes(int aDayRepeated) {
        List<String> times = preferences.getAutoLearningTimesList();
        List<Calendar> calendarList = new ArrayList<>();
        for (int i = 0; i < (times.size() > aDayRepeated ? aDayRepeated : times.size()); i++) {
            calendarList.add(parseTimeToday(times.get(i)));
        }
        return calendarList;
    }

    /**
     * Picks the earliest time strictly after today, so a time equal to now is not chosen.
     * Candidates are cloned so the list's calendars are never shifted.
     */
    private Calendar findNextScheduledTime(List<Calendar> times, Calendar today) {
        Calendar nearestFutureTime = null;

        for (Calendar time : times) {
            if (today.before(time)) {
                if (nearestFutureTime == null || nearestFutureTime.after(time)) {
                    nearestFutureTime = (Calendar) time.clone();
                }
            }
        }

        if (nearestFutureTime != null) {
            return nearestFutureTime;
        } else if (times.size() > 0) {
            // Nothing left today: the first listed time moved one day ahead, which is the earliest
            // only if the list is in time order. Example: 08:00 and 20:00 at 21:00 gives 08:00
            // tomorrow.
            Calendar tomorrow = (Calendar) times.get(0).clone();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            return tomorrow;
        }

        // An empty list yields the current moment.
        return Calendar.getInstance();
    }

    public int countStudiedWord() {
        return preferences.incrementTodayStudiedWordAmount();
    }

    /**
     * The active and studied dictionary lookups and the three getSortedCards calls run
     * synchronously on the calling thread while the chain is built; only the zipped queries and
     * the sorting run on ioScheduler.
     */
    public Single<List<Card>> getCardsForDictionary(String dictionaryId, int dictionaryType) {
        Dictionary dictionaryActive = database.getDictionaryTable().findByType(Dictionary.Companion.getTYPE_ACTIVE_DICTIONARY());

        return Single.zip(
                cardInteractor.getSortedCards(dictionaryId, dictionaryType, CardRemoteSource.CardSortOrder.POPULARITY_ASC),
                cardInteractor.getSortedCards(database.getDictionaryTable().findByType(Dictionary.Companion.getTYPE_STUDIED_DICTIONARY()).getId(), Dictionary.Companion.getTYPE_STUDIED_DICTIONARY(), CardRemoteSource.CardSortOrder.POPULARITY_ASC),
                cardInteractor.getSortedCards(dictionaryActive.getId(), dictionaryActive.getDictionaryType(), CardRemoteSource.CardSortOrder.POPULARITY_ASC),
                (selected, studied, active) -> new Tuple(selected, studied, active))
                .flatMap(
                        tuple -> Single.fromCallable(() -> {
                            // Tuple indices follow the zip argument order: chosen dictionary,
                            // studied dictionary, active dictionary.
                            List<Card> selectedUnsorted = (List<Card>) tuple.get(0);
                            List<Card> studiedUnsorted = (List<Card>) tuple.get(1);
                            List<Card> activeUnsorted = (List<Card>) tuple.get(2);

                            List<Card> selectedBy = sortCardsByLastShowId(selectedUnsorted, preferences.getLastCardIdSelected());

                            List<Card> finalActive;
                            // When the chosen dictionary is the active one, active slots get an
                            // empty list and fall back to the selected list, which already holds
                            // those cards.
                            if (!dictionaryActive.getId().equals(dictionaryId)) {
                                finalActive = sortCardsByLastShowId(activeUnsorted, preferences.getLastCardIdActive());
                            } else {
                                finalActive = new ArrayList<>();
                            }

                            List<Card> studiedBy = sortCardsByLastShowId(studiedUnsorted, preferences.getLastCardIdStudied());

                            return selectCardsForSession(selectedBy, finalActive, studiedBy);
                        })
                )
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler);
    }

    /**
     * Example: layoutsWithoutStudied and saved position 8 give row 2, so slots 8 to 11 (ACTIVE,
     * SELECTED, SELECTED, SELECTED) are filled, and the loop returns at slot 12, which lies in row
     * 3. A session therefore covers at most the rest of its starting row, and an empty selected
     * list yields no cards at all.
     */
    private List<Card> selectCardsForSession(List<Card> selectedList, List<Card> activeList, List<Card> studiedList) {
        if (selectedList.size() == 0) return new ArrayList<>();

        //last show card
        Card firstCard = database.getCardTable().getCardByRowId(preferences.getLastShowCardId());

        List<Card> result = new ArrayList<>();
        boolean isStudiedAmountPreferences = preferences.isRepetitionOfStudiedCards();
        List<List<CardState>> layouts = isStudiedAmountPreferences ? layoutsWithStudied : layoutsWithoutStudied;

        int totalSlots = totalSlots(layouts);
        int cyclePosition = preferences.getLastCyclePosition();
        // A saved position at or past the 50 slots restarts the cycle at slot 0.
        if (cyclePosition >= totalSlots) {
            cyclePosition = 0;
        }

        int currentLayout = layoutIndexForPosition(layouts, cyclePosition);

        for (int i = cyclePosition; i < totalSlots; i++) {
            CardState state = stateAtPosition(layouts, i);

            // The first slot re-shows the last shown card while it has fewer than three presses
            // today, without the row check. The card is removed from all three lists through
            // List.remove(Object), which relies on Card equality, so it is not picked twice.
            if (i == cyclePosition && firstCard != null && firstCard.getTodayPressAmount() < 3) {
                if (!shouldSkipCard(firstCard, state)) {
                    result.add(firstCard);
                }
                selectedList.remove(firstCard);
                activeList.remove(firstCard);
                studiedList.remove(firstCard);
            } else {
                // only slots of the layout row the cycle started in are filled
                if (currentLayout != layoutIndexForPosition(layouts, i)) {
                    return result;
                }

                boolean slotFilled = false;

                switch (state) {
                    case ACTIVE:
                    case STUDIED:
                        // ACTIVE slots take the head of the active list. slotFilled becomes true
                        // whenever that list is non-empty, so such a slot never falls back to the
                        // selected list.
                        if (state == CardState.ACTIVE) {
                            if (activeList.size() > 0) {
                                Card activeCard = activeList.get(0);
                                if (!shouldSkipCard(activeCard, state)) {
                                    result.add(activeCard);
                                    activeList.remove(0);
                                }
                                slotFilled = true;
                            }
                        } else {
                            // STUDIED slots take the head of the studied list with no skip check.
                            if (studiedList != null && studiedList.size() > 0) {
                                result.add(studiedList.get(0));
                                studiedList.remove(0);
                                slotFilled = true;
                            }
                        }
                        break;
                }


                // A slot with no card from its own list takes the head of the selected list; an
                // empty selected list ends the session early with whatever was gathered.
                if (!slotFilled) {
                    if (selectedList.size() > 0) {
                        Card card = selectedList.get(0);
                        if (!shouldSkipCard(card, state)) {
                            result.add(card);
                            selectedList.remove(0);
                        }
                    } else {
                        return result;
                    }
                }
            }

            if (result.size() > 0) {
                // remember cycle position and layout row of the last added card
                result.get(result.size() - 1).setLocalAutoLearningPosition(i);
                result.get(result.size() - 1).setLocalRowNumber(layoutIndexForPosition(layouts, i));
            }
        }

        return result;
    }

    public void setDailyExerciseCount(int dailyExerciseCount) {
        preferences.setAutoLearningAmountOfDailyExercises(dailyExerciseCount);
    }

    public void setDictionaryCode(String dictionaryCode) {
        preferences.setAutoLearningDictionary(dictionaryCode);
    }

    public void setReminderTimes(List<String> times) {
        preferences.setAutoLearningTimesList(times);
    }

    public void setAutoLearningEnabled(boolean enabled) {
        preferences.setNotificationForDailyAutoLearning(enabled);
    }

    public int getDailyExerciseCount() {
        return preferences.getAutoLearningAmountOfDailyExercises();
    }

    /**
     * Writes the same preference as setReminderTimes.
     */
    public void setPreferredTimes(List<String> times) {
        preferences.setAutoLearningTimesList(times);
    }

    /**
     * Controls whether selectCardsForSession uses layoutsWithStudied; isReviewMode reads the same
     * preference back.
     */
    public void setShuffleEnabled(boolean enabled) {
        preferences.setRepetitionOfStudiedCards(enabled);
    }

    public void setDailyGoal(int dailyGoal) {
        preferences.setAutoLearningDailyGoalAmount(dailyGoal);
    }

    /**
     * Fallback order: the saved code, then the auto-learning default dictionary's code, then the
     * default dictionary's code, otherwise null. The lookups hit the database synchronously.
     */
    private String resolveDictionaryCode() {
        String dictionaryCode = preferences.getAutoLearningDictionary();
        if (TextUtils.isEmpty(dictionaryCode)) {
            DictionaryDao dictionaryTable = database.getDictionaryTable();
            Dictionary dictionary = dictionaryTable.findByType(
                    Dictionary.Companion.getTYPE_AUTO_LEARNING_DEFAULT_DICTIONARY());
            if (dictionary != null) {
                dictionaryCode = dictionary.getCode();
            } else {
                Dictionary defaultDictionary = dictionaryTable.findByType(
                        Dictionary.Companion.getTYPE_DEFAULT_DICTIONARY());
                if (defaultDictionary != null) {
                    dictionaryCode = defaultDictionary.getCode();
                } else {
                    dictionaryCode = null;
                }
            }
        }
        return dictionaryCode;
    }

    /**
     * resolveDictionaryCode runs on the caller's thread when this method is called; only the code
     * lookup runs on ioScheduler.
     */
    public Single<Dictionary> getActiveDictionary() {
        String dictionaryCode = resolveDictionaryCode();
        return dictionaryDao.findByCodeAsync(dictionaryCode)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler);
    }

    public List<String> getReminderTimes() {
        return preferences.getAutoLearningTimesList();
    }

    /**
     * The daily exercise count limits how many stored times are considered. Example: count 1 with
     * times 09:00 and 18:00 at 10:00 ignores 18:00 and returns 09:00 tomorrow.
     */
    public Date getNextReminderDate() {
        int aDayRepeated = preferences.getAutoLearningAmountOfDailyExercises();
        Calendar todayDateTime = Calendar.getInstance();
        List<Calendar> calendarList = getTodayTimes(aDayRepeated);
        return findNextScheduledTime(calendarList, todayDateTime).getTime();
    }

    public int getDailyGoal() {
        return preferences.getAutoLearningDailyGoalAmount();
    }

    public boolean isReviewMode() {
        return preferences.isRepetitionOfStudiedCards();
    }

    public boolean isAutoLearning() {
        return preferences.isNotificationForDailyAutoLearning();
    }

    /**
     * Zeroes the last shown card row id and the selected dictionary's last row id, so the next
     * sort keeps cards with positive row ids in query order ahead of the rest.
     */
    public void resetProgress() {
        preferences.setLastShowCardId(0);
        preferences.setLastCardIdSelected(0);
    }

    /**
     * After this reset the daily goal is 20, the daily exercise count is 1, and the stored
     * reminder times are null.
     */
    public void resetSettings() {
        setShuffleEnabled(false);
        setAutoLearningEnabled(true);
        setDailyGoal(20);
        setDailyExerciseCount(1);
        ensureDefaultDictionary();
        setReminderTimes(null);
    }

    /**
     * Same fallback as resolveDictionaryCode, but when neither dictionary exists the stored code
     * is left unchanged instead of being cleared.
     */
    private void ensureDefaultDictionary() {
        DictionaryDao dictionaryTable = database.getDictionaryTable();
        Dictionary dict = dictionaryTable.findByType(
                Dictionary.Companion.getTYPE_AUTO_LEARNING_DEFAULT_DICTIONARY());
        if (dict == null) {
            dict = dictionaryTable.findByType(Dictionary.Companion.getTYPE_DEFAULT_DICTIONARY());
        }
        if (dict != null) {
            setDictionaryCode(dict.getCode());
        }
    }

    /**
     * A card that is not studied is never skipped. A studied card is skipped in an ACTIVE slot, or
     * in any slot while the card itself is still active.
     */
    private boolean shouldSkipCard(Card card, CardState state) {
        return card.isStudied() && (state == CardState.ACTIVE || card.isActive());
    }

    /**
     * Moves cards whose row id is above rowId to the front in their existing order and appends the
     * rest, emptying the input list as it goes. Example: row ids 2,5,7,9 with rowId 5 give
     * 7,9,2,5. The --i keeps the loop on the element that shifted into the removed index.
     */
    private List<Card> sortCardsByLastShowId(List<Card> cards, int rowId) {
        List<Card> result = new ArrayList<>();

        for (int i = 0; i < cards.size(); i++) {
            try {
                if (cards.get(i).getRowId() > rowId) {
                    result.add(cards.get(i));
                    cards.remove(i);
                    --i;
                }
            } catch (Throwable e) {
                Timber.e(e, "Could not transformListByLastShowId");
            }
        }
        result.addAll(cards);
        removeExhaustedCards(result);
        return result;
    }

    /**
     * Drops cards pressed three or more times today, modifying the list in place. Iterating from
     * the end keeps removals from shifting indices not yet visited.
     */
    private List<Card> removeExhaustedCards(List<Card> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getTodayPressAmount() >= 3) {
                list.remove(i);
            }
        }
        return list;
    }
}
