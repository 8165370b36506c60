/*
 * Shows one dictionary's cards in a ViewPager, one CardFragment per card, with an optional audio
 * player that plays them through text-to-speech. onCreate injects dependencies and reads the
 * intent. It loads the sorted cards on the io scheduler, and setupCards then builds the pager on
 * the main thread, picks the start page and resolves the dictionary. currentPosition is the shared
 * index: pager swipes update it and move the player, and the player's card changes move the pager.
 * togglePlayer checks the text-to-speech engine first and counts those attempts in preferences.
 * Cards added through AddCardActivity come back through result code 101 and reloadCards.
 */
package com.pelrator.pelrator.app.ui.opencards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelrator.pelrator.LanguageCardsApplication;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity;
import com.pelrator.pelrator.app.ui.addcard.AddCardActivity;
import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.remote.CardRemoteSource;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.ToastUtils;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.data.db.DictionaryDao;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.domain.model.Language;
import com.pelrator.pelrator.player.PlayerView;
import com.pelrator.pelrator.player.PlaylistItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public class OpenCardsActivity extends ToolbarActivity {
    @Inject
    DatabaseManager databaseManager;
    @Inject
    AppPreferences preferences;
    @Inject
    LanguageRepository languageRepository;
    @Inject
    UserRepository purchaseManager;
    @Inject
    CardInteractor cardRepository;
    /**
     * The pager index shared by PageChangeListener, the player and the saved state.
     */
    private int currentPosition;
    /**
     * Only resolved in setupCards and written to the saved state; nothing else here reads it.
     */
    private Dictionary dictionary;
    private TextToSpeech tts;
    private PlayerView playerView;
    private ViewPager cardPager;
    private CardPagerAdapter cardPagerAdapter;
    /**
     * A single instance, so reloadCards can remove it and add it back by reference.
     */
    private PageChangeListener pageChangeListener = new PageChangeListener();
    private FloatingActionButton addCardFab;
    private String dictionaryId;
    /**
     * Set to -1 when the intent has a dictionary_id but no dictionary_type.
     */
    private int dictionaryType;
    /**
     * Passed to every CardFragment the adapter creates.
     */
    private boolean isWordFirst;

    private void showTtsSettingsDialog() {
        // Only the Ok button exists and only it acts. It opens the system text-to-speech settings,
        // then finishAffinity closes this task's activities.
        final DialogInterface.OnClickListener listener = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                openTtsSettings();
                finishAffinity();

            }
        };

        new AlertDialog.Builder(this)
                .setMessage(R.string.message_settings_tts)
                .setTitle(R.string.important_settings)
                .setPositiveButton("Ok", listener)
                .show();
    }

    /**
     * Each card is paired with its list index, so playlist index i always matches pager page i. An
     * empty list gives an empty playlist.
     */
    private List<PlaylistItem> toAudioItems(List<Card> cards) {
        List<PlaylistItem> items = new ArrayList<>();

        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            PlaylistItem item = new PlaylistItem(card, i);
            items.add(item);
        }
        return items;
    }

    /**
     * On a fresh start, the first card whose id equals firstCardId picks the page. For ids [a, b,
     * c] and "b" that is page 1; an id that isn't found leaves page 0. After recreation, the saved
     * position is used instead.
     */
    private void setupCards(String firstCardId, List<Card> cardList, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            currentPosition = 0;

            for (int i = 0; i < cardList.size(); i++) {
                if (cardList.get(i).getId().equals(firstCardId)) {
                    currentPosition = i;
                    break;
                }
            }
        } else {
            currentPosition = savedInstanceState.getInt("position");
        }

        cardPagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), cardList);
        // May be null. isLanguageSupported, shouldInstallTts and shouldShowTtsSettings each treat
        // null as "no engine".
        tts = ((LanguageCardsApplication) getApplication()).getTextToSpeech();
        // playerView stays null until the cards load, which is why isPlayerVisible and onDestroy
        // check for null.
        playerView = findViewById(R.id.playerView);

        // Set up the ViewPager with the card adapter
        cardPager = findViewById(R.id.container);
        // The listener is registered before setCurrentItem, so selection events from the first
        // positioning already update currentPosition.
        cardPager.addOnPageChangeListener(pageChangeListener);
        cardPager.setAdapter(cardPagerAdapter);
        cardPager.setCurrentItem(currentPosition);

        // The restored dictionary is used as is, without checking premium status again.
        if (savedInstanceState != null) {
            dictionary = (Dictionary)savedInstanceState.getSerializable("dictionary");
        } else {
            DictionaryDao dictionaryTable =  databaseManager.getDictionaryTable();
            String selectedDictionaryId = preferences.getSelectedDictionaryId();
            dictionary = dictionaryTable.findById(selectedDictionaryId);

            // The && is evaluated before the ||. The default dictionary replaces one that is
            // missing, or one that is premium while the user is not.
            if (dictionary == null || dictionary.isPremium() && !purchaseManager.isPremiumUser()) {
                dictionary = dictionaryTable.findByType(
                        Dictionary.Companion.getTYPE_DEFAULT_DICTIONARY());
            }
        }
    }

    private boolean isLanguageSupported(Locale locale) {

        if(tts == null) {
            return false;
        }
        // Only the missing-data and not-supported results count as unsupported; every other result
        // is treated as usable.
        int result = tts.isLanguageAvailable(locale);

        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.e("TTS", "This Language is not supported");
            return false;
        }
        return true;
    }

    /**
     * Runs on the main thread from loadCards. It replaces the playlist and jumps to the page the
     * pager already shows before playing.
     */
    private void loadPlayerItems(List<Card> cards) {
        List<PlaylistItem> items = toAudioItems(cards);
        playerView.setPlaylist(items);
        playerView.setCurrentAudio(currentPosition);
        playerView.play();
    }

    /**
     * Both checks require an engine other than the package named here. Install is offered while
     * attempts < 1, settings while attempts < 2.
     */
    private boolean shouldInstallTts(int googleTtsInstallAttempts) {
        int maxInstallAttempts = 1;

        return tts != null &&
                !"com.google.android.tts".equals(tts.getDefaultEngine()) &&
                googleTtsInstallAttempts < maxInstallAttempts;
    }

    private boolean shouldShowTtsSettings(int googleTtsInstallAttempts) {
        int maxInstallAttempts = 2;

        return tts != null &&
                !"com.google.android.tts".equals(tts.getDefaultEngine()) &&
                googleTtsInstallAttempts < maxInstallAttempts;
    }

    private void closePlayer() {
        // Hides and pauses the player, then clears its listener before releasing it.
        playerView.setVisibility(View.GONE);
        playerView.pause();
        playerView.setListener(null);
        playerView.release();
    }

    private void loadCards() {
        // Reads the sort preference again on every call, so a changed setting applies to the
        // player. getSorting must return an integer string, or parseInt throws.
        int selectedSortingId = Integer.parseInt(preferences.getSorting());
        CardRemoteSource.CardSortOrder sortOrder =
                CardRemoteSource.CardSortOrder.Companion.fromValue(selectedSortingId);

        addDisposable(
            cardRepository.getSortedCards(dictionaryId, dictionaryType, sortOrder)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::loadPlayerItems,
                        e -> Timber.e(e,"Could not get cards for dictionary")
                )
        );
    }

    private void openTtsInstallPage() {
        Intent ttsInstallIntent = new Intent(Intent.ACTION_VIEW);
        // The market scheme hands the request to whichever store app handles it, opening the page
        // for that engine package.
        ttsInstallIntent.setData(Uri.parse("market://details?id=com.google.android.tts"));
        ttsInstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(ttsInstallIntent);
    }

    private void openTtsSettings() {
        Intent ttsSettingsIntent = new Intent();
        ttsSettingsIntent.setAction("com.android.settings.TTS_SETTINGS");
        ttsSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(ttsSettingsIntent);
    }

    private void confirmClosePlayer() {
        // Both buttons share this listener, but only Yes closes the player. The keep-screen-on
        // flag is cleared here directly because closePlayer removes the player's listener.
        final DialogInterface.OnClickListener listener = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                closePlayer();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        };

        new AlertDialog.Builder(this)
                .setMessage(R.string.message_close_player_confirmation)
                .setPositiveButton("Yes", listener)
                .setNegativeButton("No", listener)
                .show();
    }

    private void showInstallTtsDialog() {
        // As with the settings dialog, Ok opens the store page and then finishes every activity in
        // the task.
        final DialogInterface.OnClickListener listener = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                openTtsInstallPage();
                finishAffinity();

            }
        };

        new AlertDialog.Builder(this)
                .setMessage(R.string.message_install_tts)
                .setPositiveButton("Ok", listener)
                .show();
    }

    /**
     * A missing learning language, or one without text-to-speech support, stops the player from
     * starting. An unsupported native language only shows a warning and playback continues.
     */
    private void startPlayerMode() {
        Language nativeLanguage = languageRepository.getNativeLanguage();
        Language learningLanguage = languageRepository.getStudyLanguage();

        if (learningLanguage == null) {
            ToastUtils.showShortToast(this, getString(R.string.message_error_other_learning_lang));
            return;
        }

        if (!isLanguageSupported(new Locale(nativeLanguage.getIso3Code()))) {
            ToastUtils.showShortToast(this, getString(R.string.message_native_lang_not_supported));
        }

        if (!isLanguageSupported(new Locale(learningLanguage.getIso3Code()))) {
            ToastUtils.showShortToast(this, getString(R.string.message_learning_lang_not_supported));
            return;
        }

        playerView.setVisibility(View.VISIBLE);

        playerView.setListener(new PlayerView.PlayerViewListener() {
            @Override
            public void onPlaylistEnd() {
                return;
            }

            @Override
            public void onPlayStateChanged(boolean isPlaying) {
                // Keeps the screen on only while audio plays.
                if (isPlaying) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }

            @Override
            public void onCardChanged(int audioIndex) {
                // Pager calls are posted to the UI thread. The null check covers callbacks that
                // arrive before setupCards has run.
                runOnUiThread(() -> {
                    if (cardPager != null) {
                        cardPager.setCurrentItem(audioIndex, true);
                    }
                });
            }

            @Override
            public void onCloseRequested() {
                confirmClosePlayer();
            }
        });

        loadCards();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 matches the request code the add-card button uses; other results and cancellations
        // are ignored.
        if (101 == requestCode && resultCode == Activity.RESULT_OK) {
            reloadCards();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_cards);

        // Must run before the preferences and repository fields are read below.
        getComponent().inject(this);

        addCardFab = findViewById(R.id.fab);
        addCardFab.setOnClickListener(v -> {
            // Adding a card is blocked while the player is showing; the user gets a toast instead.
            if (isPlayerVisible()) {
                ToastUtils.showShortToastResource(this, R.string.block_action_on_active_player);
            } else {
                Intent intent = new Intent(
                        addCardFab.getContext(), AddCardActivity.class);
                intent.putExtra("dictionary_id", dictionaryId);
                startActivityForResult(intent, 101);
            }
        });

        Intent intent = getIntent();
        // May be null, in which case setupCards finds no match and starts at page 0.
        final String cardId = intent.getStringExtra("card_id");
        // The word side is shown first only when the first-card-side preference is exactly "0".
        isWordFirst = "0".equals(preferences.getFirstCardSide());
        final int selectedSortingId = Integer.parseInt(preferences.getSorting());
        CardRemoteSource.CardSortOrder sortOrder =
                CardRemoteSource.CardSortOrder.Companion.fromValue(selectedSortingId);

        // Without a dictionary_id nothing loads, so the pager, adapter and player view are never
        // set up.
        if (intent.hasExtra("dictionary_id")) {
            dictionaryId = intent.getStringExtra("dictionary_id");
            dictionaryType = intent.getIntExtra("dictionary_type", -1);
            addDisposable(
                cardRepository
                    .getSortedCards(dictionaryId, dictionaryType, sortOrder)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(   cardList -> setupCards(cardId, cardList, savedInstanceState),
                        e -> Timber.e(e, "Could not get cards for dictionaryId " +
                                dictionaryId + ", dictionaryType = " + dictionaryType)));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_open_cards, menu);
        return true;
    }

    /**
     * Releases the player only if the cards have loaded; the player also appears in closePlayer,
     * so it may be released twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player view is only set up once the cards have been loaded
        if (playerView != null) {
            playerView.release();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pager position and the dictionary are written here.
        outState.putInt("position", currentPosition);
        // Both values are read back in setupCards when the activity is recreated.
        outState.putSerializable("dictionary", dictionary);
    }

    public boolean isPlayerVisible() {
        return playerView != null && playerView.getVisibility() == View.VISIBLE;
    }

    /**
     * Updates currentPosition before moving the pager.
     */
    public void goToPreviousCard() {
        currentPosition--;
        cardPager.setCurrentItem(currentPosition);
    }

    /**
     * With another engine, attempts 0 shows the install dialog and the count becomes 1. Attempts 1
     * shows the settings dialog and the count becomes 2. From 2 on the player starts. With the
     * named engine, or no engine at all, the player starts at once. A visible player instead asks
     * for confirmation to close.
     */
    public void togglePlayer() {

        if (!isPlayerVisible()) {
            int googleTtsInstallAttempts = preferences.getGoogleTtsInstallAttempts();

            if (shouldInstallTts(googleTtsInstallAttempts)) {
                showInstallTtsDialog();
            } else if (shouldShowTtsSettings(googleTtsInstallAttempts)) {
                showTtsSettingsDialog();
            } else {
                startPlayerMode();
                return;
            }

            // Counts the attempt whenever a dialog was shown, whatever the user then chooses.
            preferences.setGoogleTtsInstallAttempts(googleTtsInstallAttempts + 1);
        } else {
            confirmClosePlayer();
        }
    }

    /**
     * Unlike the other loads, this reads cards straight from getCardTable() on the calling
     * thread.
     */
    public void reloadCards() {
        int selectedSortingId = Integer.parseInt(preferences.getSorting());
        CardRemoteSource.CardSortOrder sortOrder =
                CardRemoteSource.CardSortOrder.Companion.fromValue(selectedSortingId);

        // blockingGet waits for the query on the calling thread. It uses the dictionaryId and
        // dictionaryType from the intent.
        List<Card> cardList = databaseManager
                .getCardTable()
                .observeCardsByDictionary(dictionaryId, dictionaryType, sortOrder).blockingGet();

        // setCards does not notify the pager; notifyDataSetChanged below does.
        cardPagerAdapter.setCards(cardList);
        // pageChangeListener is removed before the adapter's notifyDataSetChanged() and added back
        // after it. Keep this order.
        cardPager.removeOnPageChangeListener(pageChangeListener);
        cardPagerAdapter.notifyDataSetChanged();
        cardPager.addOnPageChangeListener(pageChangeListener);

    }

    /**
     * Keeps currentPosition and the player's current item in step with user swipes and
     * programmatic page changes.
     */
    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            currentPosition = position;

            if (playerView != null) {
                playerView.setCurrentAudio(position);
            }
        }
    }

    /**
     * Creates a new CardFragment per page from the current list; the state adapter keeps only
     * nearby fragments.
     */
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
            // position + 1 gives the fragment a 1-based card number.
            return CardFragment.newInstance(isWordFirst, position + 1, cards.get(position));
        }

        // Always report a changed position so every page is recreated
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Only swaps the list; the caller must then call notifyDataSetChanged.
         */
        public void setCards(List<Card> cards) {
            this.cards = cards;
        }
    }

}
