/*
 * A fragment that shows one vocabulary card in an auto-learning pager: a card with a word side and
 * a translation side that flips, optional images, a description panel that slides in and out, and
 * text-to-speech playback. newInstance stores the card and the front-side choice in arguments, and
 * onCreateView reads them back and builds the views and flip animators. Injection happens only in
 * onActivityCreated, which also loads the images, so injected fields are unusable before it runs.
 * isFrontShown and isWordFirst together decide which side is up, and they drive speech, icon
 * updates and copying. The host is cast to AutoLearningOpenCardsActivity for advancing, removing
 * cards and checking whether its player is visible, which suppresses speech and blocks edit and
 * delete.
 */
package com.pelrator.pelrator.app.ui.autolearning;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrator.pelrator.LanguageCardsApplication;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.InjectableFragment;
import com.pelrator.pelrator.app.ui.addcard.AddCardActivity;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.domain.model.Language;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.LocaleMapper;
import com.pelrator.pelrator.util.ToastUtils;
import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.remote.CardRemoteSource;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public class AutoLearningCardFragment extends InjectableFragment {

    /**
     * Supplies the auto-pronunciation flag, the listening-language mode and the TTS
     * install-attempt counter read in this fragment.
     */
    @Inject
    AppPreferences preferences;
    @Inject
    LocaleMapper localeMapper;
    @Inject
    LanguageRepository languageProvider;
    @Inject
    CardInteractor cardActions;
    /**
     * Used only to look up the card's dictionary type before moving the card between the active
     * and studied states.
     */
    @Inject
    DatabaseManager dictionaryRepository;
    @BindView(R.id.descriptionTextView)
    TextView descriptionTextView;
    @BindView(R.id.descriptionCardBtn2)
    ImageButton descriptionCardBtn2;
    @BindView(R.id.descriptionCardBtn1)
    ImageButton descriptionCardBtn1;
    @BindView(R.id.wordViewFlipper)
    ViewFlipper wordViewFlipper;

    /**
     * Deserialized from the "card" argument in onCreateView and used by every handler afterwards.
     */
    private Card card;
    private View wordContainer, translationContainer;
    private TextView wordTextView, translationTextView;
    /**
     * The left pair rotates from the front side to the back side and the right pair rotates back
     * again; only the out animators carry listeners.
     */
    private AnimatorSet rightOutAnimator, rightInAnimator;
    private AnimatorSet leftOutAnimator, leftInAnimator;
    /**
     * True while the side chosen as front by isWordFirst is up; animateFlip toggles it when a flip
     * starts, not when it ends.
     */
    private boolean isFrontShown;
    private boolean isWordFirst;
    private ImageButton nativePlayBtn, learningPlayBtn;
    private ImageView wordImageView, translationImageView;
    private TextToSpeech textToSpeech;
    /**
     * Parsed lazily from preferences on the first pickLocale call and then cached, so later
     * preference changes are not seen by this fragment.
     */
    private CardRemoteSource.LanguageFilter languageMode;
    private Handler handler = new Handler();
    /**
     * Delayed auto-pronunciation task, replaced on each visible hint and cancelled when a flip
     * starts or the page is hidden.
     */
    private Runnable speakRunnable;
    /**
     * Registered with the application only when speakRunnable runs, and removed again when the
     * page is hidden or resumed.
     */
    private TtsProgressListener ttsListener = new TtsProgressListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so the copy, delete and edit menu items reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        Bundle bundle = getArguments();
        // Arguments must come from newInstance; the keys here have to match the ones it writes.
        card = (Card) bundle.getSerializable("card");
        bundle.getInt("position_id");
        isWordFirst = bundle.getBoolean("first_word");

        View view = inflater.inflate(R.layout.fragment_auto_learning_cards, container, false);
        ButterKnife.bind(this, view);

        wordContainer = view.findViewById(R.id.contentOpenCardsLL);
        translationContainer = view.findViewById(R.id.contentOpenCardsTranslateLL);
        wordTextView = view.findViewById(R.id.openCardWordTV);
        nativePlayBtn = view.findViewById(R.id.playTranslationBtn);
        translationImageView = view.findViewById(R.id.imageTranslationIV);
        // Both play buttons share one listener class, which tells them apart by view id.
        nativePlayBtn.setOnClickListener(new PlayClickListener());
        wordTextView.setMovementMethod(new ScrollingMovementMethod());
        translationTextView = view.findViewById(R.id.openTranslationTV);
        learningPlayBtn = view.findViewById(R.id.playWordBtn);
        wordImageView = view.findViewById(R.id.imageWordIV);
        learningPlayBtn.setOnClickListener(new PlayClickListener());
        translationTextView.setMovementMethod(new ScrollingMovementMethod());

        setupFlipAnimators();
        // Runs after the containers are found, because it sets their camera distance directly.
        setFlipCameraDistance();

        // Only the front side starts visible; the back side waits at alpha 0 and INVISIBLE until a
        // flip's start listener makes it VISIBLE.
        if (isWordFirst) {
            wordContainer.setAlpha(1f);
            translationContainer.setAlpha(0f);
            translationContainer.setVisibility(View.INVISIBLE);
        } else {
            wordContainer.setAlpha(0f);
            wordContainer.setVisibility(View.INVISIBLE);
            translationContainer.setAlpha(1f);
        }
        isFrontShown = true;


        return view;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Texts are reset on every start and use the debug variants, while speech and copying use
        // the plain word and translation.
        wordTextView.setText(card.getWordWithDebug());
        translationTextView.setText(card.getTranslationWithDebug());
        descriptionTextView.setText(card.getInformation());
        // TextUtils.isEmpty treats null and "" alike, so a card with no information has no
        // description button.
        descriptionCardBtn1.setVisibility(TextUtils.isEmpty(card.getInformation())?View.GONE:View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injected fields become non-null only from this point on.
        getComponent().inject(this);
        // The engine is shared through the application object and may be null; isLanguageSupported
        // and the shouldX checks guard for that.
        textToSpeech = ((LanguageCardsApplication) getActivity().getApplication()).getTextToSpeech();

        languageProvider.loadLanguages(false);
        String wordImagePath = card.getWordImage();
        // With no word image the whole flipper is hidden; animateDescription makes it visible
        // again while the description is open.
        if (TextUtils.isEmpty(wordImagePath)) {
            wordViewFlipper.setVisibility(View.GONE);
        }else {
            wordViewFlipper.setVisibility(View.VISIBLE);
            Picasso.with(getContext())
                    .load(wordImagePath)
                    .into(wordImageView);
        }

        // The translation image is handled the same way, except that only the image view is
        // hidden.
        String translationImagePath = card.getTranslationImage();
        if (TextUtils.isEmpty(translationImagePath)) {
            translationImageView.setVisibility(View.GONE);
        }else {
            translationImageView.setVisibility(View.VISIBLE);
            Picasso.with(getContext())
                    .load(translationImagePath)
                    .into(translationImageView);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item consumes the event by returning true; any other id goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.action_copy:
                copyToClipboard();
                return true;
            case R.id.action_del:
                confirmDeleteCard();
                return true;
            case R.id.action_edit:
                editCard();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The same two views are passed on every call; animateFlip picks the direction from
     * isFrontShown and retargets the animators to match.
     */
    void flip() {
        View visibleSide = isWordFirst ? wordContainer : translationContainer;
        View invisibleSide = isWordFirst ? translationContainer : wordContainer;
        animateFlip(visibleSide, invisibleSide);
    }

    /**
     * Counts a press and advances without changing the card's dictionary.
     */
    void goodBtnClick() {
        recordPress();
        ((AutoLearningOpenCardsActivity) getActivity()).goToNextCard();
    }

    /**
     * The dictionary lookup result is dereferenced without a check, so the card's dictionary is
     * expected to exist.
     */
    void moveActiveBtnClick() {
        Dictionary dictionary = dictionaryRepository.getDictionaryTable().findById(card.getDictionaryId());
        // Only a card outside the active dictionary is restored; on success the press is counted
        // and the pager advances, and on error a toast shows and the page stays.
        if (dictionary.getDictionaryType() != Dictionary.Companion.getTYPE_ACTIVE_DICTIONARY()) {
            addDisposable(cardActions.restoreCard(card).observeOn(mainScheduler)
                    .subscribe(
                            () -> {
                                recordPress();
                                ((AutoLearningOpenCardsActivity) getActivity()).goToNextCard();
                            },
                            error -> ToastUtils.showShortToast(getContext(), error.getMessage())
                    ));
        } else {
            ((AutoLearningOpenCardsActivity) getActivity()).goToNextCard();
        }
    }

    /**
     * Child 0 on the flipper means the description is closed, so this opens it; otherwise it
     * closes it.
     */
    void showHideDescription() {
        animateDescription(wordViewFlipper.getDisplayedChild() == 0);
    }


    void studiedBtnClick() {

        Dictionary dictionary = dictionaryRepository.getDictionaryTable().findById(card.getDictionaryId());
        // Only a card not yet in the studied dictionary is archived; success counts the press,
        // shows the daily goal message, then advances.
        if (dictionary.getDictionaryType() != Dictionary.Companion.getTYPE_STUDIED_DICTIONARY()) {

            addDisposable(cardActions.archiveCard(card).subscribe(
                    () -> {
                        recordPress();
                        ((AutoLearningOpenCardsActivity) getActivity()).showDailyGoalMessage();
                        ((AutoLearningOpenCardsActivity) getActivity()).goToNextCard();
                    },
                    error -> ToastUtils.showShortToast(getContext(), error.getMessage())
            ));
        }else {
            ((AutoLearningOpenCardsActivity) getActivity()).goToNextCard();
        }
    }

    private void openTtsSettings() {
        Intent intent = new Intent();
        // Opens the system TTS settings screen by its action string, in a new task.
        intent.setAction("com.android.settings.TTS_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Loads the four flip animators and attaches listeners to the two out animators, which reveal
     * the incoming side when they start and hide the outgoing side when they end.
     */
    private void setupFlipAnimators() {
        rightOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.card_flip_right_out);
        leftInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.card_flip_left_in);
        rightInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.card_flip_right_in);
        leftOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.card_flip_left_out);

        leftOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after the starting side has rotated away; nothing is hidden or spoken when
                // getActivity() is null or the player is visible.
                if (getActivity() != null &&
                        !((AutoLearningOpenCardsActivity) getActivity()).isPlayerVisible()) {

                    // With the word as front, the back side now up is the translation, so
                    // speak(true) reads the translation; otherwise the word is read.
                    if (isWordFirst) {
                        wordContainer.setVisibility(View.INVISIBLE);
                        if (preferences.isAutoPronunciation()) {
                            speak(true);
                        }
                    } else {
                        translationContainer.setVisibility(View.INVISIBLE);
                        if (preferences.isAutoPronunciation()) {
                            speak(false);
                        }
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The back side must be VISIBLE before leftInAnimator rotates it in, because it
                // starts out INVISIBLE.
                if (isWordFirst) {
                    translationContainer.setVisibility(View.VISIBLE);
                } else {
                    wordContainer.setVisibility(View.VISIBLE);
                }
                // Cancels the 800 ms auto-speech posted by setUserVisibleHint so it cannot start
                // in the middle of a flip; the end listener speaks the new side instead.
                handler.removeCallbacks(speakRunnable);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        rightOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Same guard as the forward flip: nothing happens after the fragment detaches or
                // while the player is visible.
                if (getActivity() != null &&
                        !((AutoLearningOpenCardsActivity) getActivity()).isPlayerVisible()) {

                    // Flipping back with the word as front hides the translation and reads the
                    // word (speak(false)); the other arrangement hides the word and reads the
                    // translation.
                    if (isWordFirst) {
                        translationContainer.setVisibility(View.INVISIBLE);
                        if (preferences.isAutoPronunciation()) {
                            speak(false);
                        }
                    } else {
                        wordContainer.setVisibility(View.INVISIBLE);
                        if (preferences.isAutoPronunciation()) {
                            speak(true);
                        }
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The front side is made visible again before rightInAnimator rotates it in.
                if (isWordFirst) {
                    wordContainer.setVisibility(View.VISIBLE);
                } else {
                    translationContainer.setVisibility(View.VISIBLE);
                }
                handler.removeCallbacks(speakRunnable);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Deletion is refused with a toast while the host's player is visible.
     */
    private void confirmDeleteCard() {
        if (getActivity() != null && ((AutoLearningOpenCardsActivity) getActivity()).isPlayerVisible()) {
            ToastUtils.showShortToastResource(getContext(), R.string.block_action_on_active_player);
            return;
        }
        // Both buttons share this listener, and only the positive button acts, so "no" just closes
        // the dialog.
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                deleteCard();
            }
        };
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.sure_to_delete_this_card)
                .setPositiveButton(R.string.yes, dialogClickListener)
                .setNegativeButton(R.string.no, dialogClickListener)
                .show();
    }


    /**
     * Offers the Google TTS engine; accepting opens the store page and then finishes every
     * activity in the task's affinity.
     */
    private void showInstallTtsDialog() {
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                openTtsInstall();
                getActivity().finishAffinity();
            }
        };
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.message_install_tts)
                .setPositiveButton("Ok", dialogClickListener)
                .show();
    }

    /**
     * Same pattern as the install dialog, but opens the system TTS settings before finishing the
     * affinity.
     */
    private void showTtsSettingsDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    openTtsSettings();
                    getActivity().finishAffinity();
                }
            }
        };
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.message_settings_tts)
                .setPositiveButton("Ok", dialogClickListener)
                .show();
    }

    /**
     * Gates manual playback behind two one-time prompts whenever the default engine is not the
     * Google one, counting shown prompts in preferences.
     */
    private class PlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Example with another engine: a count of 0 shows the install dialog and saves 1, a
            // count of 1 shows the settings dialog and saves 2, and from 2 on, playback runs.
            int attemps = preferences.getGoogleTtsInstallAttempts();
            if (shouldInstallTts(attemps)) {
                showInstallTtsDialog();
            } else if (shouldShowTtsSettings(attemps)) {
                showTtsSettingsDialog();
            } else {
                if (getActivity() != null && !((AutoLearningOpenCardsActivity) getActivity()).isPlayerVisible()) {
                    // playWordBtn speaks the word and playTranslationBtn speaks the translation;
                    // playback is suppressed while getActivity() is null or the player is visible.
                    if (v.getId() == R.id.playWordBtn) {
                        speak(false);
                    } else if (v.getId() == R.id.playTranslationBtn) {
                        speak(true);
                    }
                }
                // Returning here skips the increment, so only clicks that showed a dialog raise
                // the counter; with the Google engine or a null engine it never changes.
                return;
            }
            preferences.setGoogleTtsInstallAttempts(attemps + 1);
        }
    }

    /**
     * The three argument keys must match those read in onCreateView; putSerializable needs Card to
     * be Serializable.
     */
    public static AutoLearningCardFragment newInstance(boolean isWordFirst, int position, Card currentCard) {
        AutoLearningCardFragment carouselOpenCardFragment = new AutoLearningCardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position_id", position);
        bundle.putSerializable("card", currentCard);
        bundle.putBoolean("first_word", isWordFirst);
        carouselOpenCardFragment.setArguments(bundle);
        return carouselOpenCardFragment;
    }

    /**
     * Each branch needs the opposite pair to be idle, and isFrontShown flips as soon as a pair
     * starts, so any tap during a running flip is ignored.
     */
    private void animateFlip(View visibleSide, View invisibleSide) {
        if (isFrontShown && !rightOutAnimator.isRunning() && !rightInAnimator.isRunning()) {
            leftOutAnimator.setTarget(visibleSide);
            leftInAnimator.setTarget(invisibleSide);
            leftOutAnimator.start();
            leftInAnimator.start();
            isFrontShown = false;
        } else if (!isFrontShown && !leftOutAnimator.isRunning() && !leftInAnimator.isRunning()) {
            // On the way back the out animator targets the back side, which is currently up, and
            // the in animator brings the front side back.
            rightOutAnimator.setTarget(invisibleSide);
            rightInAnimator.setTarget(visibleSide);
            rightOutAnimator.start();
            rightInAnimator.start();
            isFrontShown = true;
        }
    }

    private void setButtonIcon(ImageButton button, int iconId) {
        // Posted icon updates may run late; when isAdded() is false this does nothing.
        if (!isAdded()) return;
        Resources.Theme theme = getContext().getTheme();
        // VectorDrawableCompat inflates the vector icon against the current theme, in line with
        // the compat vector setting enabled in onCreateView.
        button.setImageDrawable(VectorDrawableCompat.create(getResources(), iconId, theme));
    }

    /**
     * Returns false for a null engine or when the locale reports missing data or no support; any
     * other availability result counts as supported.
     */
    private boolean isLanguageSupported(Locale locale) {
        if (textToSpeech == null) {
            return false;
        }
        int supportResult = textToSpeech.isLanguageAvailable(locale);
        boolean tts_lang_not_supported = supportResult == TextToSpeech.LANG_MISSING_DATA || supportResult == TextToSpeech.LANG_NOT_SUPPORTED;
        if (tts_lang_not_supported) {
            Log.e("TTS", getString(R.string.language_is_not_supported));
            return false;
        }
        return true;
    }

    /**
     * Audio is routed first, then the word is queued with QUEUE_FLUSH, which drops any speech
     * already queued.
     */
    private void speakWord(Locale locale) {
        configureAudioRouting();
        HashMap<String, String> param = new HashMap<>();
        param.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
        // The utterance id is the word text itself; TtsProgressListener ignores ids, so any value
        // works for the icon updates.
        param.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, card.getWord());
        textToSpeech.setLanguage(locale);
        textToSpeech.speak(card.getWord(),
                TextToSpeech.QUEUE_FLUSH, param);
        // The description is appended with QUEUE_ADD only while it is open (flipper child 1), so
        // it is read right after the word under the same id.
        if (card.getInformation() != null && wordViewFlipper.getDisplayedChild() == 1) {
            textToSpeech.speak(card.getInformation(),
                    TextToSpeech.QUEUE_ADD, param);
        }
    }

    /**
     * Mirrors speakWord for the translation, but never appends the description.
     */
    private void speakTranslation(Locale locale) {
        configureAudioRouting();
        HashMap<String, String> param = new HashMap<>();
        param.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
        param.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, card.getTranslation());
        textToSpeech.setLanguage(locale);
        textToSpeech.speak(card.getTranslation(),
                TextToSpeech.QUEUE_FLUSH, param);
    }

    /**
     * True only on the first attempt (count 0) with a non-Google default engine.
     */
    private boolean shouldInstallTts(int attempts) {
        return textToSpeech != null &&
                !"com.google.android.tts".equals(textToSpeech.getDefaultEngine()) &&
                attempts < 1;
    }

    /**
     * True for counts below 2, but PlayClickListener checks shouldInstallTts first, so in practice
     * this only fires at count 1.
     */
    private boolean shouldShowTtsSettings(int attempts) {
        return textToSpeech != null &&
                !"com.google.android.tts".equals(textToSpeech.getDefaultEngine()) &&
                attempts < 2;
    }

    /**
     * Opening switches the flipper to child 1 before the fade, so the description is shown in
     * place of child 0 as it appears.
     */
    private void animateDescription(boolean show) {
        if (show) {
            wordViewFlipper.setDisplayedChild(1);
            wordViewFlipper.setVisibility(View.VISIBLE);
        }
        descriptionTextView.setVisibility(View.VISIBLE);
        // Opening fades 0→1 and slides to translationY 0; closing fades 1→0 and slides down by the
        // view's height, for example 120 px for a 120 px tall description.
        descriptionTextView.setAlpha(show ? 0 : 1);
        float translation = show ? 0 : descriptionTextView.getHeight();
        descriptionTextView.animate()
                .translationY(translation)
                .alpha(show ? 1 : 0)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After closing, the flipper returns to child 0 and is hidden again when
                        // the card has no word image, matching onActivityCreated.
                        if (!show) {
                            wordViewFlipper.setDisplayedChild(0);
                            wordViewFlipper.setVisibility(TextUtils.isEmpty(card.getWordImage()) ? View.GONE : View.VISIBLE);
                        }

                        // The info icon turns grey while the description is open and uses the
                        // primary colour while it is closed.
                        descriptionCardBtn1.setImageResource(show ? R.drawable.ic_info_outline_grey_24dp : R.drawable.ic_info_outline_primary_24dp);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }


    /**
     * Returns null whenever the chosen locale getter fails, after that getter has shown its own
     * toast.
     */
    private Locale pickLocale(boolean isNativePlayBtn) {
        Locale locale = null;
        if (languageMode == null) {
            String languageModeName = preferences.getListeningLanguage();
            // The stored mode is a numeric string; Integer.parseInt throws NumberFormatException
            // for anything that is not a number.
            int position = Integer.parseInt(languageModeName);
            languageMode = CardRemoteSource.LanguageFilter.Companion.fromValue(position);
        }
        if (languageMode != null) {
            // ONLY_LEARNING and ONLY_NATIVE force one locale for both buttons; every other mode,
            // and an unknown value mapped to null, picks by button.
            switch (languageMode) {
                case ONLY_LEARNING:
                    locale = getLearningLocale();
                    break;
                case ONLY_NATIVE:
                    locale = getNativeLocale();
                    break;
                default:
                    if (isNativePlayBtn) {
                        locale = getNativeLocale();
                    } else {
                        locale = getLearningLocale();
                    }
            }
        } else {
            if (isNativePlayBtn) {
                locale = getNativeLocale();
            } else {
                locale = getLearningLocale();
            }
        }
        return locale;
    }

    /**
     * The flag picks both the text and the default locale: true reads the translation, false reads
     * the word, though the ONLY_* modes can pair a text with the other language's locale.
     */
    private void speak(boolean isNativePlayBtn) {
        Locale locale = pickLocale(isNativePlayBtn);
        if (isNativePlayBtn) {
            speakTranslation(locale);
        } else {
            speakWord(locale);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing is scheduled or stopped while the host's player is visible.
        if (getActivity() != null && ((AutoLearningOpenCardsActivity) getActivity()).isPlayerVisible()) {
            return;
        }

        if (isVisibleToUser) {
            // fragment is visible
            speakRunnable = () -> {
                if (getContext() == null) {
                    return;
                }
                ((LanguageCardsApplication) getActivity().getApplication()).addUtteranceListener(ttsListener);
                if (!preferences.isAutoPronunciation()) {
                    return;
                }
                // Reads whichever side is up: the learning side means speak(false), which reads
                // the word; otherwise the translation is read.
                speak(!isLearningSideVisible());
            };
            // The 800 ms delay lets the page settle, and a flip started before then cancels it.
            handler.postDelayed(speakRunnable, 800);
        } else {
            // fragment is not visible
            if (getContext() != null) {
                ((LanguageCardsApplication) getActivity().getApplication()).removeUtteranceListener(ttsListener);
            }
            // Hiding cancels any pending speech, and stop() silences the shared engine so the old
            // page does not keep talking.
            handler.removeCallbacks(speakRunnable);
            if (textToSpeech != null) {
                textToSpeech.stop();
            }
        }
    }

    @Override
    public void onResume() {
        // After a resume the listener stays detached until the next visible hint's runnable adds
        // it back.
        super.onResume();
        ((LanguageCardsApplication) getActivity().getApplication()).removeUtteranceListener(ttsListener);
    }

    /**
     * The shared engine reports progress here, and icon changes are posted to the buttons so they
     * run on the UI thread.
     */
    private class TtsProgressListener extends UtteranceProgressListener {
        @Override
        public void onStart(String utteranceId) {
            Log.d("TTS", "UtteranceProgressListener.onStart");
            // The button is chosen by the side that is up when the callback arrives, not by which
            // text is being spoken.
            if (isLearningSideVisible()) {
                learningPlayBtn.post(() -> {
                    Log.d("TTS", "playLearningLanguage.setBackgroundResource(R.drawable.ic_volume_up_grey)");
                    setButtonIcon(learningPlayBtn, R.drawable.ic_volume_up_grey_34dp);
                });
            } else {
                nativePlayBtn.post(() -> {
                    Log.d("TTS", "playNative.setBackgroundResource(R.drawable.ic_volume_up_grey)");
                    setButtonIcon(nativePlayBtn, R.drawable.ic_volume_up_grey_34dp);
                });
            }
        }

        @Override
        public void onDone(String utteranceId) {
            Log.d("TTS", "UtteranceProgressListener.onDone");
            // The icon turns grey while speech plays and green when it is done; onError leaves it
            // unchanged.
            if (isLearningSideVisible()) {
                learningPlayBtn.post(() -> {
                    Log.d("TTS", "playLearningLanguage.setBackgroundResource(R.drawable.ic_volume_up_green_34dp);");
                    setButtonIcon(learningPlayBtn, R.drawable.ic_volume_up_green_34dp);
                });
            } else {
                nativePlayBtn.post(() -> {
                    Log.d("TTS", "playNative.setBackgroundResource(R.drawable.ic_volume_up_green_34dp);");
                    setButtonIcon(nativePlayBtn, R.drawable.ic_volume_up_green_34dp);
                });
            }
        }

        @Override
        public void onError(String utteranceId) {
        }
    }

    private void setFlipCameraDistance() {
        Resources resources = getResources();
        // The distance scales with screen density, for example 2.0 × 8000 = 16000, so the 3D flip
        // looks the same across screens and shows less perspective distortion.
        float scale = resources.getDisplayMetrics().density * 8000;
        wordContainer.setCameraDistance(scale);
        translationContainer.setCameraDistance(scale);
    }

    /**
     * Starts Bluetooth SCO when A2DP output is active and stops it otherwise, then puts the audio
     * mode back to normal before speaking.
     */
    private void configureAudioRouting() {
        AudioManager audioManager = (AudioManager) (getContext().getSystemService(Context.AUDIO_SERVICE));
        if (audioManager.isBluetoothA2dpOn()) {
            audioManager.setBluetoothScoOn(true);
            audioManager.startBluetoothSco();
        } else {
            audioManager.stopBluetoothSco();
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * Copies the plain text of the side that is up, not the debug text shown on screen, and labels
     * the clip to match.
     */
    private void copyToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String text;
        String label;
        if (isLearningSideVisible()) {
            text = card.getWord();
            label = "Word";
        } else {
            text = card.getTranslation();
            label = "Translation";
        }
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showShortToastResource(getContext(), R.string.card_was_copied);
    }

    /**
     * On success a long toast shows and the activity is asked to drop the card from its list; on
     * failure only an error toast shows.
     */
    private void deleteCard() {
        addDisposable(cardActions.markCardDeleted(card)
                .observeOn(mainScheduler)
                .subscribe(
                        () -> {
                            Toast.makeText(getContext(), R.string.card_was_deleted, Toast.LENGTH_LONG).show();
                            ((AutoLearningOpenCardsActivity) getActivity()).removeCard(card);
                        },
                        error -> ToastUtils.showShortToast(getContext(), error.getMessage())
                ));
    }

    /**
     * Editing is refused with a toast while the host's player is visible.
     */
    private void editCard() {
        if (getActivity() != null && ((AutoLearningOpenCardsActivity) getActivity()).isPlayerVisible()) {
            ToastUtils.showShortToastResource(getContext(), R.string.block_action_on_active_player);
            return;
        }

        Intent addCardIntent = new Intent(getContext(), AddCardActivity.class);
        addCardIntent.putExtra("card_id", card.getId());
        // Request code 100 opens the editor; onActivityResult only calls the superclass, so
        // nothing here reacts to the edit result.
        startActivityForResult(addCardIntent, 100);
    }

    /**
     * The in-memory count goes up before the save is attempted, and failures are only logged, so
     * the local count can run ahead of the stored one.
     */
    private void recordPress() {
        card.addTodayPressAmount();
        addDisposable(cardActions.updatePressCount(card)
                .observeOn(mainScheduler)
                .subscribe(
                        () -> {
                        },
                        error -> {
                            Timber.e(error, "Could not save pressed amount for card");
                        }
                ));
    }

    // The learning-language side is visible when the front shows the word, or the back shows it after a flip
    private boolean isLearningSideVisible() {
        // Example: with the translation as front, one flip makes isFrontShown false, and both
        // flags false together mean the word side is up.
        return (isFrontShown && isWordFirst) || (!isFrontShown && !isWordFirst);
    }

    /**
     * Returns null and shows a toast when no study language is set or the engine cannot speak its
     * locale.
     */
    private Locale getLearningLocale() {
        Locale locale = null;
        Language learningLanguage = languageProvider.getStudyLanguage();
        if (learningLanguage != null) {
            locale = localeMapper.toLocale(learningLanguage);
            if (!isLanguageSupported(locale)) {
                ToastUtils.showShortToast(getContext(), getString(R.string.message_learning_lang_not_supported));
                return null;
            }
        } else {
            ToastUtils.showShortToast(getContext(), getString(R.string.message_error_other_study_language));
            return null;
        }
        return locale;
    }

    /**
     * Mirrors getLearningLocale for the native language, with its own toast messages.
     */
    private Locale getNativeLocale() {
        Locale locale = null;
        Language nativeLanguage = languageProvider.getNativeLanguage();
        if (nativeLanguage != null) {
            locale = localeMapper.toLocale(nativeLanguage);
            if (!isLanguageSupported(locale)) {
                ToastUtils.showShortToast(getContext(), getString(R.string.message_native_lang_not_supported));
                return null;
            }
        } else {
            ToastUtils.showShortToast(getContext(), getString(R.string.message_error_other_native_language));
            return null;
        }
        return locale;
    }

    private void openTtsInstall() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market URI opens the Play Store listing for the Google TTS engine, launched in a new
        // task.
        intent.setData(Uri.parse("market://details?id=com.google.android.tts"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


}
