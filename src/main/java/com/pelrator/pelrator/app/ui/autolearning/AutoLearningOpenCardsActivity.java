package com.pelrator.pelrator.app.ui.autolearning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity;
import com.pelrator.pelrator.auth.CardSelectionInteractor;
import com.pelrator.pelrator.auth.DictionarySyncInteractor;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.ToastUtils;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Pages through one auto-learning session chosen by CardSelectionInteractor. The card on screen is
 * stored as the last shown card, so the next session resumes from it.
 */
public class AutoLearningOpenCardsActivity extends ToolbarActivity {
    @Inject
    DatabaseManager databaseManager;
    @Inject
    AppPreferences preferences;
    @Inject
    LanguageRepository languageRepository;
    @Inject
    UserRepository userRepository;
    @Inject
    CardSelectionInteractor cardSelectionInteractor;
    @Inject
    DictionarySyncInteractor dictionarySyncInteractor;
    private ViewPager cardPager;
    private CardPagerAdapter cardPagerAdapter;
    private Dictionary dictionary;
    private String studiedDictionaryId;
    private boolean isWordFirst;

    /**
     * Splash passes true when the auto-learning reminder (notification 102) opened the app; the
     * screen behaves the same either way.
     */
    public static void start(Context context, boolean fromNotification) {
        Intent intent = new Intent(context, AutoLearningOpenCardsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_learning_open_cards);

        getComponent().inject(this);

        // The word side is shown first only when the first-card-side preference is exactly "0".
        isWordFirst = "0".equals(preferences.getFirstCardSide());
        cardPager = findViewById(R.id.container);
        cardPager.addOnPageChangeListener(new PageChangeListener());

        addDisposable(
            cardSelectionInteractor.getActiveDictionary()
                .flatMap(activeDictionary -> {
                    dictionary = activeDictionary;
                    return cardSelectionInteractor.getCardsForDictionary(
                            activeDictionary.getId(), activeDictionary.getDictionaryType());
                })
                .subscribe(this::setupCards,
                        e -> Timber.e(e, "Could not get auto-learning cards")));
    }

    private void setupCards(List<Card> cards) {
        studiedDictionaryId = databaseManager.getDictionaryTable()
                .findByType(Dictionary.Companion.getTYPE_STUDIED_DICTIONARY()).getId();

        cardPagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), cards);
        cardPager.setAdapter(cardPagerAdapter);

        // The first page gets no onPageSelected call, so it is stored here.
        if (cards.size() > 0) {
            saveLastShownCard(cardPagerAdapter.getCard(cardPager.getCurrentItem()));
        }
    }

    /**
     * Stores the card as the one the next session starts with, at its cycle position. Its row id
     * also becomes the marker of the list it came from (selected, studied or active), so that list
     * resumes after it.
     */
    private void saveLastShownCard(Card card) {
        preferences.setLastShowCardId(card.getRowId());
        preferences.setLastCyclePosition(card.getLocalAutoLearningAlgorithmPosition());

        if (card.getDictionaryId().equals(dictionary.getId())) {
            preferences.setLastCardIdSelected(card.getRowId());
        } else if (card.getDictionaryId().equals(studiedDictionaryId)) {
            preferences.setLastCardIdStudied(card.getRowId());
        } else {
            preferences.setLastCardIdActive(card.getRowId());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_auto_learning_cards, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * There is no player on this screen.
     */
    public boolean isPlayerVisible() {
        return false;
    }

    /**
     * After the last card the session is over: the next one starts at the following cycle
     * position, with no last shown card.
     */
    public void goToNextCard() {
        int position = cardPager.getCurrentItem();
        if (position < cardPagerAdapter.getCount() - 1) {
            cardPager.setCurrentItem(position + 1);
        } else {
            Card lastCard = cardPagerAdapter.getCard(position);
            preferences.setLastCyclePosition(lastCard.getLocalAutoLearningAlgorithmPosition() + 1);
            preferences.setLastShowCardId(0);
            finish();
        }
    }

    /**
     * Called once for each card moved to studied. countStudiedWord counts today's studied cards, and
     * the message shows when that count reaches the daily goal.
     */
    public void showDailyGoalMessage() {
        if (cardSelectionInteractor.countStudiedWord() == cardSelectionInteractor.getDailyGoal()) {
            ToastUtils.showLongToast(this, R.string.auto_learning_daily_goal_reached);
        }
    }

    /**
     * The deleted card must not come back as the last shown card of the next session.
     */
    public void removeCard(Card card) {
        preferences.setLastShowCardId(0);
        cardPagerAdapter.removeCard(card);
        cardPagerAdapter.notifyDataSetChanged();
    }

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            saveLastShownCard(cardPagerAdapter.getCard(position));
        }
    }

    public class CardPagerAdapter extends FragmentStatePagerAdapter {
        private List<Card> cards;

        CardPagerAdapter(FragmentManager fm, List<Card> cards) {
            super(fm);
            this.cards = cards;
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // Fragments get a 1-based number: page 0 is card 1.
            return AutoLearningCardFragment.newInstance(isWordFirst, position + 1, cards.get(position));
        }

        // Always report a changed position so every page is recreated
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        Card getCard(int position) {
            return cards.get(position);
        }

        /**
         * Matches by id, since the fragment's card may be a copy restored from its arguments.
         */
        void removeCard(Card card) {
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).getId().equals(card.getId())) {
                    cards.remove(i);
                    return;
                }
            }
        }
    }

}
