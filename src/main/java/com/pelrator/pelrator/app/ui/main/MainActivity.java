/*
 * Shows the cards of one dictionary as a list and routes to the app's other screens. onCreate
 * wires the drawer, adapter and fab after injection. onResume calls loadCards every time: it picks
 * the dictionary, fetches sorted cards on the io scheduler and hands them to showCards on the main
 * thread. Two fields hold the shared state. The dictionary field feeds the drawer, the fab, item
 * clicks and the error log. The selectionMode field tracks whether the contextual bar is open
 * across long presses, check taps and SelectionCallback. Deleting chains the marks in order and
 * ends by reloading the list.
 */
package com.pelrator.pelrator.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.view.ActionMode;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.pelrator.pelrator.LanguageCardsApplication;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity;
import com.pelrator.pelrator.app.ui.addcard.AddCardActivity;
import com.pelrator.pelrator.app.ui.autolearning.AutoLearningOpenCardsActivity;
import com.pelrator.pelrator.app.ui.loadingdb.LoadingDBActivity;
import com.pelrator.pelrator.app.ui.opencards.OpenCardsActivity;
import com.pelrator.pelrator.app.ui.profile.ProfileActivity;
import com.pelrator.pelrator.app.ui.selectdatabase.SelectDatabaseActivity;
import com.pelrator.pelrator.app.ui.selectlanguage.SelectLanguageActivity;
import com.pelrator.pelrator.app.ui.settings.AutoLearningSettingsActivity;
import com.pelrator.pelrator.app.ui.settings.CardSettingsActivity;
import com.pelrator.pelrator.app.ui.settings.ExerciseSettingsActivity;
import com.pelrator.pelrator.app.ui.settings.PlayerSettingsActivity;
import com.pelrator.pelrator.auth.AuthService;
import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.remote.CardRemoteSource;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.LocaleMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Main screen: the cards of the selected dictionary (the default one at first), a fab to add a
 * card and a navigation drawer to the other screens.
 */
public class MainActivity extends ToolbarActivity implements CardsAdapter.CardActionListener {
    /**
     * Filled by getComponent().inject(this) in onCreate. loadCards reads several of these fields,
     * so injection must happen before the first onResume.
     */
    @Inject
    DatabaseManager databaseManager;
    @Inject
    AppPreferences appPreferences;
    @Inject
    LocaleMapper localeMapper;
    @Inject
    AuthService authService;
    @Inject
    UserRepository userRepository;
    @Inject
    LanguageRepository languageRepository;
    @Inject
    CardInteractor cardInteractor;

    private DrawerLayout drawerLayout;
    private RecyclerView cardsRecyclerView;
    private TextView emptyListTV;
    private CardsAdapter adapter;
    /**
     * Set on each loadCards run. It is null before the first onResume and when neither the
     * selected nor the default dictionary exists, and then the drawer and fab pass a null id.
     */
    private Dictionary dictionary;
    /**
     * Non-null only while the contextual selection bar is open. onDestroyActionMode resets it.
     */
    private ActionMode selectionMode;

    /**
     * Plain launch with no extras. The dictionary shown comes from preferences, not from the
     * intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getComponent().inject(this);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toolbar field comes from ToolbarActivity. syncState afterwards makes the drawer icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.main_drawer_open, R.string.main_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navView = findViewById(R.id.navView);
        // Closes the drawer first, then opens the chosen screen. An unknown id opens nothing, but
        // the listener still returns true, so the item counts as handled.
        navView.setNavigationItemSelectedListener(item -> {
            drawerLayout.closeDrawers();
            int itemID = item.getItemId();
            if (itemID == R.id.nav_profile) {
                ProfileActivity.launch(this);
            } else if (itemID == R.id.nav_select_db) {
                // onActivityResult checks for request code 1 to store the newly chosen dictionary.
                SelectDatabaseActivity.start(this, dictionary != null ? dictionary.getId() : null, 1);
            } else if (itemID == R.id.nav_exercise_settings) {
                ExerciseSettingsActivity.start(this);
            } else if (itemID == R.id.nav_auto_learning_settings) {
                AutoLearningSettingsActivity.start(this);
            } else if (itemID == R.id.nav_player_settings) {
                PlayerSettingsActivity.start(this);
            } else if (itemID == R.id.nav_card_settings) {
                CardSettingsActivity.start(this);
            } else if (itemID == R.id.nav_change_my_languages) {
                // onActivityResult has no branch for request code 2.
                SelectLanguageActivity.launchForResult(this, 2);
            } else if (itemID == R.id.nav_loading_db) {
                startActivity(new Intent(this, LoadingDBActivity.class));
            } else if (itemID == R.id.nav_select_auto_learning) {
                AutoLearningOpenCardsActivity.start(this, false);
            }
            return true;
        });

        // The views of fragment_main come from the MainActivityFragment declared in the layout.
        cardsRecyclerView = findViewById(R.id.cardsRecyclerView);
        emptyListTV = findViewById(R.id.emptyListTV);
        cardsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created once and reused. showCards reattaches it on every load.
        adapter = new CardsAdapter();
        adapter.setListener(this);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(v -> {
            Intent intent = new Intent(this, AddCardActivity.class);
            intent.putExtra("dictionary_id", dictionary != null ? dictionary.getId() : null);
            // Request code 101 has no branch in onActivityResult. The new card shows up through
            // the loadCards call in onResume.
            startActivityForResult(intent, 101);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after every return (added card, changed settings, another dictionary).
        loadCards();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1 is the request code passed to SelectDatabaseActivity.start.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only stores the id. The list changes because onResume, which Android runs after
            // onActivityResult, calls loadCards.
            appPreferences.setSelectedDictionaryId(data.getStringExtra("extra_dictionary_id"));
        }
    }

    private void loadCards() {
        // The same choice as OpenCardsActivity: the selected dictionary, else the default one.
        dictionary = databaseManager.getDictionaryTable().findById(appPreferences.getSelectedDictionaryId());
        // && binds tighter than ||, so the default dictionary is used when the selected one is
        // missing, or when it is premium and the user is not. For example, a premium dictionary
        // chosen by a free user is replaced by the default one.
        if (dictionary == null || dictionary.isPremium() && !userRepository.isPremiumUser()) {
            dictionary = databaseManager.getDictionaryTable()
                    .findByType(Dictionary.Companion.getTYPE_DEFAULT_DICTIONARY());
        }
        if (dictionary == null) {
            // Nothing to show, e.g. after the language pair changed: no stale title or cards.
            setTitle(R.string.app_name);
            showCards(Collections.emptyList());
            return;
        }
        setTitle(dictionary.getName());

        // The sorting preference holds a number as text. parseInt throws NumberFormatException for
        // anything else, and fromValue maps the number to a sort order.
        int selectedSortingId = Integer.parseInt(appPreferences.getSorting());
        CardRemoteSource.CardSortOrder sortOrder =
                CardRemoteSource.CardSortOrder.Companion.fromValue(selectedSortingId);

        // The query runs on the io scheduler and results come back on the main thread, where
        // showCards touches views. Errors are only logged, so the previous list stays on screen.
        addDisposable(
            cardInteractor.getSortedCards(dictionary.getId(), dictionary.getDictionaryType(), sortOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCards,
                        e -> Timber.e(e, "Could not get cards for dictionary " + dictionary.getId())));
    }

    private void showCards(List<Card> cards) {
        // The row layout is chosen when holders are created, so the adapter is set again to
        // apply a changed list_of_cards mode.
        adapter.setMode(Integer.parseInt(appPreferences.getListOfCards()));
        adapter.setItems(cards);
        cardsRecyclerView.setAdapter(adapter);
        // Only the empty-state text is toggled; the RecyclerView keeps its visibility in both
        // cases.
        emptyListTV.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        // Passes the tapped card's id together with the dictionary's id and type, all read from
        // the current list and the dictionary field.
        Intent intent = new Intent(this, OpenCardsActivity.class);
        intent.putExtra("dictionary_id", dictionary.getId());
        intent.putExtra("dictionary_type", dictionary.getDictionaryType());
        intent.putExtra("card_id", adapter.getItem(position).getId());
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(int position) {
        // The first long press or icon tap opens the selection bar; later ones toggle rows.
        if (selectionMode == null) {
            adapter.enterSelectionMode();
            selectionMode = startSupportActionMode(new SelectionCallback());
        }
        adapter.toggleSelection(position);
        // Deselecting the last row closes the bar, which runs onDestroyActionMode and clears
        // selectionMode.
        if (adapter.getSelectedCount() == 0) {
            selectionMode.finish();
        }
    }

    @Override
    public void onCheckClick(int position) {
        // A tap on the check icon takes the same toggle path as a long press.
        onItemLongClick(position);
    }

    /** Marks the selected cards deleted for the next sync, then reloads the list. */
    private void deleteSelectedCards() {
        // Builds one Completable per selected row. Nothing is marked until concat is subscribed.
        List<Completable> deletions = new ArrayList<>();
        for (int position : adapter.getSelectedPositions()) {
            deletions.add(cardInteractor.markCardDeleted(adapter.getItem(position)));
        }
        // concat runs the marks one after another and stops at the first error. In that case the
        // later cards stay unmarked and loadCards is not called. No subscribeOn or observeOn is
        // applied here.
        addDisposable(Completable.concat(deletions).subscribe(this::loadCards,
                e -> Timber.e(e, "Could not delete the selected cards")));
    }

    /** The selection bar offers Delete; leaving it in any way clears the selection. */
    private class SelectionCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_main_selection, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns false because the menu needs no change after it is created.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Any item other than Delete is left unhandled.
            if (item.getItemId() != R.id.action_delete) {
                return false;
            }
            // deleteSelectedCards must read the selected positions before finish triggers
            // onDestroyActionMode, which clears them, so this order matters.
            deleteSelectedCards();
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Cleared first, so the next long press opens a new bar.
            selectionMode = null;
            // enterSelectionMode is the adapter's one call that clears the selected rows.
            adapter.enterSelectionMode();
            adapter.exitSelectionMode();
        }
    }

    @Override
    public void onPlayClick(int position) {
        // The word is in the language studied, as in CardFragment and AutoLearningCardFragment.
        TextToSpeech tts = ((LanguageCardsApplication) getApplication()).getTextToSpeech();
        // The engine is shared through the application, so its language is set again before every
        // speak.
        tts.setLanguage(localeMapper.toLocale(languageRepository.getStudyLanguage()));
        // QUEUE_FLUSH drops any utterance still playing or queued, so a quick second tap replaces
        // the first word.
        tts.speak(adapter.getItem(position).getWord(), TextToSpeech.QUEUE_FLUSH, null);
    }
}
