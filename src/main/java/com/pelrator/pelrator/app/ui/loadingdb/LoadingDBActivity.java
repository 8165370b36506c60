package com.pelrator.pelrator.app.ui.loadingdb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity;
import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.FileUtils;
import com.pelrator.pelrator.util.LocaleMapper;

import io.reactivex.Completable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Loads cards from two text files in the app's external files directory: line i of the words file
 * and line i of the translations file make one card. The cards go into a new dictionary or into the
 * active one, and are inserted as new cards, so the next sync uploads them.
 */
public class LoadingDBActivity extends ToolbarActivity {

    @Inject
    DatabaseManager databaseManager;
    @Inject
    AppPreferences appPreferences;
    @Inject
    LanguageRepository languageRepository;
    @Inject
    LocaleMapper localeMapper;
    @Inject
    CardInteractor cardInteractor;

    private Button wordsFileButton;
    private Button translationFileButton;
    private RecyclerView directoryRecyclerView;
    private TextView directoryEmptyView;
    private FileAdapter adapter;

    private File wordsFile;
    private File translationFile;
    /**
     * True while the file list picks the words file, false for the translations file.
     */
    private boolean pickingWordsFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_db);
        getComponent().inject(this);

        wordsFileButton = findViewById(R.id.wordsFileBtn);
        translationFileButton = findViewById(R.id.translationFileBtn);
        directoryRecyclerView = findViewById(R.id.directory_recycler_view);
        directoryEmptyView = findViewById(R.id.directory_empty_view);

        adapter = new FileAdapter();
        directoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        directoryRecyclerView.setAdapter(adapter);

        wordsFileButton.setOnClickListener(v -> showFiles(true));
        translationFileButton.setOnClickListener(v -> showFiles(false));
        findViewById(R.id.createNewDBBtn).setOnClickListener(v -> createNewDictionary());
        findViewById(R.id.addDataToExistingDBBtn).setOnClickListener(v -> addToActiveDictionary());
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void showFiles(boolean words) {
        pickingWordsFile = words;
        File directory = getExternalFilesDir(null);
        File[] files = directory.listFiles(File::isFile);
        Arrays.sort(files);
        adapter.setFiles(Arrays.asList(files));
        directoryRecyclerView.setVisibility(files.length > 0 ? View.VISIBLE : View.GONE);
        directoryEmptyView.setVisibility(files.length > 0 ? View.GONE : View.VISIBLE);
        directoryEmptyView.setText(getString(R.string.directory_empty, directory.getAbsolutePath()));
    }

    private void onFileSelected(File file) {
        if (pickingWordsFile) {
            wordsFile = file;
            wordsFileButton.setText(file.getName());
        } else {
            translationFile = file;
            translationFileButton.setText(file.getName());
        }
        directoryRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Pairs line i of the words file with line i of the translations file; extra lines of the
     * longer file are left out. Returns null after showing a message when a file is not chosen or
     * cannot be read.
     */
    private List<Card> readCards(String dictionaryId, boolean active) {
        if (wordsFile == null || translationFile == null) {
            showMessage(R.string.choose_words_and_translation_files);
            return null;
        }
        try {
            List<String> words = FileUtils.readLines(wordsFile);
            List<String> translations = FileUtils.readLines(translationFile);
            List<Card> cards = new ArrayList<>();
            for (int i = 0; i < Math.min(words.size(), translations.size()); i++) {
                Card card = new Card(words.get(i), translations.get(i), "", dictionaryId);
                card.setActive(active);
                cards.add(card);
            }
            return cards;
        } catch (IOException e) {
            showError(e);
            return null;
        }
    }

    /**
     * The new dictionary is a loaded one in the user's current language pair, named after the
     * words file. Its cards are not active, so they stay out of the active dictionary.
     */
    private void createNewDictionary() {
        String dictionaryId = UUID.randomUUID().toString();
        List<Card> cards = readCards(dictionaryId, false);
        if (cards == null) {
            return;
        }
        Dictionary dictionary = new Dictionary();
        dictionary.setId(dictionaryId);
        dictionary.setName(wordsFile.getName());
        dictionary.setDictionaryType(Dictionary.Companion.getTYPE_LOADED_DICTIONARY());
        dictionary.setNativeLanguageId(appPreferences.getNativeLanguageId());
        dictionary.setStudyLanguageId(appPreferences.getStudyLanguageId());
        dictionary.setChanged(true);
        databaseManager.getDictionaryTable().addDictionaries(Collections.singletonList(dictionary));
        saveCards(cards);
    }

    /**
     * Same target and flags as a card created in AddCardActivity.
     */
    private void addToActiveDictionary() {
        Dictionary dictionary = databaseManager.getDictionaryTable()
                .findByType(Dictionary.Companion.getTYPE_ACTIVE_DICTIONARY());
        List<Card> cards = readCards(dictionary.getId(), true);
        if (cards == null) {
            return;
        }
        saveCards(cards);
    }

    /**
     * insertCard marks each card newly added, which is what the sync uploads.
     */
    private void saveCards(List<Card> cards) {
        List<Completable> inserts = new ArrayList<>();
        for (Card card : cards) {
            inserts.add(cardInteractor.insertCard(card));
        }
        showProgressById(R.string.loading_words);
        addDisposable(Completable.concat(inserts)
                .subscribe(() -> {
                    hideProgress();
                    showMessage(R.string.words_were_loaded);
                    finish();
                }, throwable -> {
                    hideProgress();
                    showError(throwable);
                }));
    }

    private class FileAdapter extends RecyclerView.Adapter<FileViewHolder> {
        private List<File> files = new ArrayList<>();

        void setFiles(List<File> files) {
            this.files = files;
            notifyDataSetChanged();
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_file, parent, false));
        }

        @Override
        public void onBindViewHolder(FileViewHolder holder, int position) {
            File file = files.get(position);
            holder.title.setText(file.getName());
            holder.itemView.setOnClickListener(v -> onFileSelected(file));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }

    private static class FileViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        FileViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_file_title);
        }
    }
}
