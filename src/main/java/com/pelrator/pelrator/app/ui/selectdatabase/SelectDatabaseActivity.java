/*
 * Screen that lists dictionaries grouped by category and returns the one the user picks to the
 * calling activity. start opens it for a result, passing the current dictionary id. onCreate
 * injects dependencies, builds the adapter and subscribes to the category list. A tap reaches the
 * adapter's listener, which either finishes at once, checks the local card count or offers
 * premium. Every subscription goes through addDisposable.
 */
package com.pelrator.pelrator.app.ui.selectdatabase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity;
import com.pelrator.pelrator.app.ui.billing.RequestPremiumAccountDialog;
import com.pelrator.pelrator.auth.AuthService;
import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.DictionarySyncInteractor;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.NetworkUtils;
import com.pelrator.pelrator.domain.model.Category;
import com.pelrator.pelrator.domain.model.Dictionary;

import java.util.List;

import javax.inject.Inject;

public class SelectDatabaseActivity extends ToolbarActivity {

  private static final String TAG = SelectDatabaseActivity.class.getSimpleName();

  RecyclerView recyclerView;

  @Inject
  DictionarySyncInteractor databaseRepository;

  @Inject
  CardInteractor cardRepository;

  @Inject
  UserRepository userRepository;

  @Inject
  AuthService accountManager;

  @Inject
  AppPreferences settingsStore;

  /**
   * Id read from the launching intent; the adapter highlights the dictionary whose id equals it.
   */
  private String selectedDictionaryId;
  private SelectDatabaseAdapter adapter;
  private List<Category> categories;

  public static void start(Activity context, String dictionaryId, int requestCode) {
    Intent intent = new Intent(context, SelectDatabaseActivity.class);
    intent.putExtra("extra_dictionary_id", dictionaryId);
    context.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_database);
    // Injection has to run before setupAdapter and the subscription below, because both use
    // injected fields.
    getComponent().inject(this);
    selectedDictionaryId = getIntent().getStringExtra("extra_dictionary_id");
    setupAdapter();
    // The category query depends on the user's premium status at creation time; on error only a
    // message is shown and the list keeps its earlier contents.
    addDisposable(databaseRepository.getCategories(userRepository.isPremiumUser())
        .subscribe(this::showCategories, throwable ->
            showMessage(R.string.message_error_could_not_get_databases)));
  }

  private void showCategories(List<Category> categories) {
    this.categories = categories;
    adapter.setCategories(this.categories);
    adapter.notifyDataSetChanged();
  }

  private void loadPremiumDatabases(final Dictionary dictionary) {
    if (!NetworkUtils.isConnected(this)) {
      showMessage(R.string.message_error_need_internet_for_premium_access);
      return;
    }
    Log.d(TAG, "loadPremiumDatabases()");
    showProgress(getString(R.string.message_dialog_loading_premium_databases));
    // Progress is hidden on both paths: on success the dictionary is returned, and on failure the
    // screen stays open with a message.
    addDisposable(databaseRepository.syncPremiumDictionaries()
        .subscribe(() -> {
          hideProgress();
          finishWithDictionary(dictionary);
        }, throwable -> {
          hideProgress();
          showMessage(R.string.message_error_could_not_load_premium_databases);
        }));
  }

  private void finishWithDictionary(final Dictionary dictionary) {
    Intent result = new Intent();
    // Only the id is returned, under the same key that start uses for input; for example, picking
    // a dictionary with id d1 returns RESULT_OK with extra_dictionary_id set to d1.
    result.putExtra("extra_dictionary_id", dictionary.getId());
    setResult(RESULT_OK, result);
    finish();
  }

  // A premium dictionary without local cards is downloaded before it is returned.
  private void openDictionary(final Dictionary dictionary) {
    addDisposable(cardRepository.countCardsInDictionary(dictionary)
        .subscribe(count -> {
          Log.d(TAG, dictionary.getName() + ": cards: " + String.valueOf(count));
          // A count of 12 returns the dictionary right away, while 0 (or any count that is not
          // above 0) triggers the premium download first.
          if (count > 0) {
            finishWithDictionary(dictionary);
          } else {
            loadPremiumDatabases(dictionary);
          }
        }, throwable -> {
          Log.d(TAG, String.valueOf(throwable.getMessage()));
          showMessage(R.string.message_error_could_not_get_cards_count);
        }));
  }

  private void setupAdapter() {
    adapter = new SelectDatabaseAdapter(this, selectedDictionaryId,
        dictionary -> {
          Log.d(TAG, "dictionary premium: " + dictionary.isPremium());
          Log.d(TAG, "user premium: " + userRepository.isPremiumUser());
          // Free dictionaries return at once; premium ones open only for premium users, and
          // everyone else gets the upgrade dialog.
          if (!dictionary.isPremium()) {
            finishWithDictionary(dictionary);
          } else if (dictionary.isPremium() && userRepository.isPremiumUser()) {
            openDictionary(dictionary);
          } else {
            showPremiumDialog();
          }
        });
    recyclerView.setAdapter(adapter);
  }

  private void showPremiumDialog() {
    // The dialog is shown only when online; offline, the same no-internet message as in
    // loadPremiumDatabases appears instead.
    if (NetworkUtils.isConnected(this)) {
      RequestPremiumAccountDialog.newInstance(getSupportFragmentManager(), RequestPremiumAccountDialog.TAG);
    } else {
      showMessage(R.string.message_error_need_internet_for_premium_access);
    }
  }
}
