/*
 * Screen for creating a new card or editing an existing one: word, translation and information
 * text, optional word and translation images, and speech dictation into the text fields. onCreate
 * injects dependencies and prepares the dictation intents. If the intent carries card_id, onCreate
 * loads that card and fills the form; otherwise the form starts empty. Picked images come back
 * through EasyImage in onActivityResult and set the path field of their slot. Dictation results go
 * to whichever edit field was chosen last. saveCard turns the form into an insert or an update,
 * depending on whether a card is loaded.
 */
package com.pelrator.pelrator.app.ui.addcard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity;
import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.util.ImageUtils;
import com.pelrator.pelrator.util.LocaleMapper;
import com.pelrator.pelrator.util.TextViewUtils;
import com.pelrator.pelrator.util.ToastUtils;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.domain.model.Language;

import com.squareup.picasso.Picasso;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Completable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

public class AddCardActivity extends ToolbarActivity {

    private EditText wordEdit;
    private EditText translationEdit;
    private EditText informationEdit;
    private ImageView wordImageView;
    private ImageView translationImageView;

    private ImageButton wordImageButton;
    private ImageButton translationImageButton;
    private ImageButton infoImageButton;

    private Button saveButton;
    private Button addButton;

    /**
     * Null while creating. It is set by the card_id load or by a started insert, and a non-null
     * value makes saveCard update instead of insert.
     */
    private Card card;

    /**
     * These hold URI strings of the picked or loaded images. Null or empty means the slot has no
     * image, which validateInput and the preview clicks check with TextUtils.isEmpty.
     */
    private String wordImagePath;
    private String translationImagePath;

    private Intent wordSpeechIntent;
    private Intent translationSpeechIntent;

    /**
     * The field that receives the next speech result. It is set just before each dictation starts.
     */
    private EditText activeEdit;

    @Inject
    LanguageRepository languageRepository;
    @Inject
    LocaleMapper localeMapper;
    @Inject
    DatabaseManager dictionaryRepository;
    @Inject
    CardInteractor cardRepository;

    /**
     * Builds a free-form dictation request in the given language. The result is stored and reused
     * for every later dictation in that language.
     */
    private Intent createSpeechIntent(Language language) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language.getIso2Code());
        return intent;
    }

    /**
     * Deletes the file behind the slot's URI, clears the preview and empties the path, so a later
     * save stores no image for that slot.
     */
    private void deleteImage(ImageSlot slot) {
        if (slot == ImageSlot.WORD) {
            new File(Uri.parse(wordImagePath).getPath()).delete();
            wordImageView.setImageDrawable(null);
            wordImagePath = "";
        } else {
            new File(Uri.parse(translationImagePath).getPath()).delete();
            translationImageView.setImageDrawable(null);
            translationImagePath = "";
        }
    }

    private void confirmImageDelete(ImageSlot slot) {
        // One listener serves both buttons. Only the positive button deletes; the negative one
        // just closes the dialog.
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                deleteImage(slot);
            }
        };
        new AlertDialog.Builder(this)
                .setMessage(R.string.message_dialog_delete_image)
                .setPositiveButton(R.string.yes, onClickListener)
                .setNegativeButton(R.string.no, onClickListener)
                .show();
    }

    /**
     * Fills the form from a loaded card and switches the title and both buttons to edit wording.
     * Image paths are copied only when non-empty, so a card without images keeps its slots empty.
     */
    private void populateFields(Card card) {
        wordEdit.setText(card.getWord());
        // Moves the cursor to the end of the loaded word.
        wordEdit.setSelection(wordEdit.getText().length());
        translationEdit.setText(card.getTranslation());
        informationEdit.setText(card.getInformation());
        String imageWord = card.getWordImage();
        if (!TextUtils.isEmpty(imageWord)) {
            Picasso.with(this).load(imageWord).into(wordImageView);
            wordImagePath = card.getWordImage();
        }
        String imageTranslation = card.getTranslationImage();
        if (!TextUtils.isEmpty(imageTranslation)) {
            Picasso.with(this).load(imageTranslation).into(translationImageView);
            translationImagePath = card.getTranslationImage();
        }

        setTitle(R.string.edit_card);
        addButton.setText(R.string.save_card);
        saveButton.setText(R.string.save_card);
    }

    /**
     * Builds either an insert or an update from the form and subscribes to it. On success both
     * paths set RESULT_OK and leave the screen; on failure the error message appears as a toast.
     */
    private void saveCard() {
        if (!validateInput()) {
            return;
        }
        Completable op;
        Consumer<Throwable> errorAction = error -> {
            hideProgress();
            ToastUtils.showShortToast(this, error.getMessage());
        };
        Action completeAction;
        // Create path: the new card goes into the dictionary the database reports as active, and
        // it is marked active.
        if (card == null) {
            Dictionary dictionary = dictionaryRepository.getDictionaryTable()
                    .findByType(Dictionary.Companion.getTYPE_ACTIVE_DICTIONARY());
            card = new Card(wordEdit.getText().toString(),
                    translationEdit.getText().toString(), informationEdit.getText().toString(), dictionary.getId());
            card.setWordImage(wordImagePath);
            card.setTranslationImage(translationImagePath);
            card.setActive(true);
            // The progress dialog is shown only when creating; errorAction hides it. A failed
            // insert forgets the card, so saving again creates it anew.
            showProgressById(R.string.creating_card);
            op = cardRepository.insertCard(card).doOnError(error -> card = null);
            completeAction = () -> {
                hideProgress();
                ToastUtils.showLongToast(AddCardActivity.this, R.string.new_card_was_created);
                setResult(Activity.RESULT_OK);
                onBackPressed();
            };
        } else {
            // Edit path: every field is overwritten from the form, and the card is flagged as
            // changed as well as active.
            card.setWord(wordEdit.getText().toString());
            card.setTranslation(translationEdit.getText().toString());
            card.setInformation(informationEdit.getText().toString());
            card.setWordImage(wordImagePath);
            card.setTranslationImage(translationImagePath);
            card.setActive(true);
            card.setChanged(true);
            op = cardRepository.updateCard(card);
            completeAction = () -> {
                ToastUtils.showLongToast(AddCardActivity.this, R.string.card_was_edited);
                setResult(Activity.RESULT_OK);
                onBackPressed();
            };
        }
        // Tracked so onDestroy drops the subscription if the screen closes before the save ends.
        addDisposable(op.subscribe(completeAction, errorAction));
    }

    /**
     * Translation dictation uses the native language and word dictation the study language. A
     * missing language leaves its intent null and shows a toast.
     */
    private void prepareSpeechIntents() {
        Language nativeLanguage = languageRepository.getNativeLanguage();
        if (nativeLanguage == null) {
            ToastUtils.showShortToast(this, getString(R.string.message_error_other_native_language));
        } else {
            translationSpeechIntent = createSpeechIntent(nativeLanguage);
        }
        Language studyLanguage = languageRepository.getStudyLanguage();
        if (studyLanguage == null) {
            ToastUtils.showShortToast(this, getString(R.string.message_error_other_study_language));
        } else {
            wordSpeechIntent = createSpeechIntent(studyLanguage);
        }
    }

    /**
     * Only a fully empty form is rejected; any one of word text, word image, translation text or
     * translation image is enough. For example, a form holding only a translation image passes.
     * The information field is never checked.
     */
    private boolean validateInput() {
        if (TextViewUtils.isTextViewEmpty(wordEdit) && TextUtils.isEmpty(wordImagePath)
                && TextViewUtils.isTextViewEmpty(translationEdit) && TextUtils.isEmpty(translationImagePath)) {
            ToastUtils.showShortToastResource(this, R.string.write_word_and_translation);
            return false;
        }
        return true;
    }

    /**
     * Information dictation reuses the word intent, so it uses the study language. The intents
     * are rebuilt if absent, and a null after that means the language is missing.
     */
    void clickRecognizeInformation() {
        if (wordSpeechIntent == null) {
            prepareSpeechIntents();
        }
        if (wordSpeechIntent == null) {
            return;
        }

        // resolveActivity returns null when no installed app handles speech recognition, and in
        // that case the toast is shown instead of starting an activity that would throw
        // ActivityNotFoundException.
        if (wordSpeechIntent.resolveActivity(getPackageManager()) != null) {
            activeEdit = informationEdit;
            // All dictations share request code 9381, and onActivityResult tells their targets
            // apart only through activeEdit.
            startActivityForResult(wordSpeechIntent, 9381);
        } else {
            ToastUtils.showShortToast(this, getString(R.string.device_not_support_stt));
        }
    }

    /**
     * Same flow as clickRecognizeInformation, but with the native-language intent and the
     * translation field as target.
     */
    void clickRecognizeTranslation() {
        if (translationSpeechIntent == null) {
            prepareSpeechIntents();
        }
        if (translationSpeechIntent == null) {
            return;
        }

        if (translationSpeechIntent.resolveActivity(getPackageManager()) != null) {
            activeEdit = translationEdit;
            startActivityForResult(translationSpeechIntent, 9381);
        } else {
            ToastUtils.showShortToast(this, getString(R.string.device_not_support_stt));
        }
    }

    /**
     * Same flow as clickRecognizeInformation, with the word field as target.
     */
    void clickRecognizeWord() {
        if (wordSpeechIntent == null) {
            prepareSpeechIntents();
        }
        if (wordSpeechIntent == null) {
            return;
        }

        if (wordSpeechIntent.resolveActivity(getPackageManager()) != null) {
            activeEdit = wordEdit;
            startActivityForResult(wordSpeechIntent, 9381);
        } else {
            ToastUtils.showShortToast(this, getString(R.string.device_not_support_stt));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful dictation that returns a result list changes anything, and its first
        // entry replaces the whole text of the chosen field.
        if (requestCode == 9381) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (results != null && activeEdit != null) {
                        activeEdit.setText(results.get(0));
                    }
                }
            }
        } else {
            // Every request code other than 9381 goes to EasyImage with ImageLoadCallback.
            pl.aprilapps.easyphotopicker.EasyImage.handleActivityResult(requestCode, resultCode, data, this, new ImageLoadCallback());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Through the base classes this also runs the ButterKnife binding, which installs the
        // toolbar and wires the three dictation buttons.
        setContentView(R.layout.activity_add_card);
        ButterKnife.bind(this);
        // Must come before prepareSpeechIntents, which reads languageRepository.
        getComponent().inject(this);

        // A missing native or study language shows its toast as soon as the screen opens.
        prepareSpeechIntents();

        // These views are looked up by id, not through ButterKnife fields.
        wordEdit = findViewById(R.id.editNewWord);
        translationEdit = findViewById(R.id.editTranslate);
        informationEdit = findViewById(R.id.editInformation);

        wordImageView = findViewById(R.id.imageWordIV);
        translationImageView = findViewById(R.id.imageTranslationIV);

        wordImageButton = findViewById(R.id.imageWordBtn);
        translationImageButton = findViewById(R.id.imageTranslationBtn);
        infoImageButton = findViewById(R.id.imageInformationBtn);
        wordImageButton.setOnClickListener(new PickImageClickListener());
        translationImageButton.setOnClickListener(new PickImageClickListener());
        infoImageButton.setOnClickListener(new PickImageClickListener());

        addButton = findViewById(R.id.addNewBtn);
        saveButton = findViewById(R.id.save);

        Intent intent = getIntent();
        if (intent.hasExtra("card_id")) {
            // это редактирование карты, заполним поля исходными данными
            String cardId = getIntent().getStringExtra("card_id");
            // populateFields runs in the subscriber, so the form stays empty and card stays null
            // until the load finishes; a save before then takes the create path. A failed load
            // shows its message and leaves the screen in create mode.
            addDisposable(cardRepository.getCardById(cardId)
                    .subscribe(card -> {
                        this.card = card;
                        populateFields(card);
                    }, throwable -> ToastUtils.showShortToast(this, throwable.getMessage())));
        } else {
            setTitle(R.string.creating_new_card);
            getIntent().getStringExtra("dictionary_id");
        }

        // Tapping a preview offers deletion only when its slot holds an image.
        wordImageView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(wordImagePath)) {
                confirmImageDelete(ImageSlot.WORD);
            }
        });

        translationImageView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(translationImagePath)) {
                confirmImageDelete(ImageSlot.TRANSLATION);
            }
        });

        // Both buttons run the same save.
        addButton.setOnClickListener(v -> saveCard());
        saveButton.setOnClickListener(v -> saveCard());
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // Passes the result to Nammu so that the callback given to askForPermission runs.
        pl.tajchert.nammu.Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Selects which preview, path and file deleteImage clears.
     */
    private enum ImageSlot {WORD, TRANSLATION}

    /**
     * Receives picked images from EasyImage. type 1 fills the word slot, type 2 fills the
     * translation slot, and any other value is ignored.
     */
    private class ImageLoadCallback implements pl.aprilapps.easyphotopicker.EasyImage.Callbacks {
        @Override
        public void onImagePicked(File file, pl.aprilapps.easyphotopicker.EasyImage.ImageSource source, int type) {
            Bitmap bitmap = null;
            try {
                // Camera shots from the two listed manufacturers load through
                // ImageUtils.loadOriented; every other image is decoded straight from the file.
                if ((Build.MANUFACTURER.equalsIgnoreCase("Samsung") ||
                        Build.MANUFACTURER.equalsIgnoreCase("Asus"))
                        && source == pl.aprilapps.easyphotopicker.EasyImage.ImageSource.CAMERA) {
                    bitmap = ImageUtils.loadOriented(file);
                } else {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
                // oversized images are scaled down and written back to the same file
                if (bitmap != null && (bitmap.getWidth() > 300
                        || bitmap.getHeight() > 300)) {
                    // For example, 400x200 exceeds the limit in width and is rewritten, while
                    // exactly 300x300 is left as it is.
                    ImageUtils.scaleAndSave(file, bitmap, 300, 300, 60);
                }
            } catch (IOException e) {
                ToastUtils.showShortToastResource(AddCardActivity.this, R.string.message_error_save_compressed_image);
            }
            // If the IOException came after decoding, bitmap is already set, so the image is still
            // shown and its path is still stored.
            if (bitmap != null) {
                if (type == 1) {
                    // The preview shows the bitmap decoded before scaling, while the stored path
                    // points at the file, which may have been rewritten smaller.
                    wordImageView.setImageBitmap(bitmap);
                    wordImagePath = Uri.fromFile(file).toString();
                } else if (type == 2) {
                    translationImageView.setImageBitmap(bitmap);
                    translationImagePath = Uri.fromFile(file).toString();
                }
            }
        }

        @Override
        public void onImagePickerError(Exception e, pl.aprilapps.easyphotopicker.EasyImage.ImageSource source, int type) {
            ToastUtils.showShortToast(AddCardActivity.this, getString(R.string.message_error_load_image_failed));
        }

        /**
         * Cancelling leaves both slots unchanged.
         */
        @Override
        public void onCanceled(pl.aprilapps.easyphotopicker.EasyImage.ImageSource source, int type) {
        }
    }

    private class PickImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 1 targets the word image, 2 the translation image
            int requestCode = 2;
            // Trace: the word button gives 1; the translation and information buttons give 2; any
            // other view gives 1.
            if (v.getId() == R.id.imageWordBtn
                    || v.getId() != R.id.imageTranslationBtn && v.getId() != R.id.imageInformationBtn) {
                requestCode = 1;
            }

            // With CAMERA already granted the chooser opens at once; otherwise
            // CameraPermissionCallback opens it after the user grants the permission.
            if (pl.tajchert.nammu.Nammu.checkPermission(Manifest.permission.CAMERA)) {
                pl.aprilapps.easyphotopicker.EasyImage.openChooserWithGallery(AddCardActivity.this, getString(R.string.dialog_title_pick_image_source), requestCode);
            } else {
                pl.tajchert.nammu.Nammu.askForPermission(AddCardActivity.this, Manifest.permission.CAMERA,
                        new CameraPermissionCallback(requestCode));
            }
        }
    }

    /**
     * requestCode is 1 or 2. permissionRefused only shows a toast, and permissionGranted opens the
     * picker with that code.
     */
    private class CameraPermissionCallback implements pl.tajchert.nammu.PermissionCallback {
        /**
         * Kept so that once permission arrives the picker opens for the same slot that was tapped.
         */
        private int requestCode;

        public CameraPermissionCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void permissionRefused() {
            ToastUtils.showShortToastResource(AddCardActivity.this, R.string.message_error_read_phone_state_required);
        }

        @Override
        public void permissionGranted() {
            pl.aprilapps.easyphotopicker.EasyImage.openChooserWithGallery(AddCardActivity.this,
                    getString(R.string.dialog_title_pick_image_source), requestCode);
        }
    }
}
