/*
 * Shows one flash card as a page with two faces, a word side and a translation side, flipped by
 * four animator sets, and speaks the face in front through the app's shared TextToSpeech.
 * newInstance stores the card and the starting face in arguments. onCreateView reads them and
 * wires the views, then onActivityCreated injects dependencies and loads images, and onStart fills
 * in texts and button states. The isFlipped and showingWordFirst flags together decide which face
 * is in front, and speaking, copying and icon updates all read them. When the page becomes
 * visible, automatic pronunciation is scheduled after a delay, and the flip animations cancel it.
 */
package com.pelrator.pelrator.app.ui.opencards;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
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
import android.widget.Button;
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
import com.pelrator.pelrator.auth.CardInteractor;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.remote.CardRemoteSource;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.LocaleMapper;
import com.pelrator.pelrator.util.ToastUtils;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.domain.model.Card;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.domain.model.Language;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import java.util.HashMap;
import java.util.Locale;

public class CardFragment extends InjectableFragment {

    /**
     * Filled in lazily by getTtsLocale from the listening-language preference, then kept for the
     * life of this fragment.
     */
    private CardRemoteSource.LanguageFilter languageMode;
    /**
     * Runs the delayed playRunnable. Flip starts and hiding the page cancel it through
     * removeCallbacks.
     */
    private Handler handler = new Handler();
    /**
     * Replaced each time the page becomes visible. Only the latest instance can be cancelled
     * through this field.
     */
    private Runnable playRunnable;
    private Card card;
    private TextToSpeech tts;
    private TextView wordTextView;
    private TextView translationTextView;
    /**
     * Kept as one instance so each addUtteranceListener and removeUtteranceListener call on the
     * application refers to the same object.
     */
    private TtsProgressListener ttsListener = new TtsProgressListener();

    @Inject
    CardInteractor cardActions;
    @Inject
    DatabaseManager dbAccess;
    @Inject
    LanguageRepository languageRepository;
    @Inject
    AppPreferences preferences;
    @Inject
    LocaleMapper localeMapper;

    View imageTranslationContainer;
    /**
     * Each action exists twice, once per card face, so every visibility change is applied to both
     * copies.
     */
    private Button studiedButton;
    private Button studiedButton2;
    private Button moveActiveButton;
    private Button moveActiveButton2;
    private ImageButton playTranslationButton;
    private ImageButton playWordButton;
    @BindView(R.id.descriptionTextView)
    TextView descriptionTextView;
    @BindView(R.id.descriptionCardBtn1)
    ImageButton descriptionCardBtn1;
    @BindView(R.id.descriptionCardBtn2)
    ImageButton descriptionCardBtn2;
    @BindView(R.id.wordViewFlipper)
    ViewFlipper wordViewFlipper;

    private ImageView translationImageView;
    private ImageView wordImageView;

    private View wordContainer;
    private AnimatorSet flipRightOutAnim, flipLeftInAnim, flipRightInAnim, flipLeftOutAnim;
    private View translationContainer;
    /**
     * Starts true in onCreateView, meaning the initial face is in front. Each completed flipCard
     * call toggles it.
     */
    private boolean isFlipped;
    /**
     * Taken from the "first_word" argument. It fixes which container is the initial face for the
     * life of the fragment.
     */
    private boolean showingWordFirst;

    public CardFragment() {
    }

    /**
     * Opens the Play Store entry of the Google text-to-speech engine as a new task.
     */
    private void openTtsMarket() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.tts"));
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(browserIntent);
    }

    private void openTtsSettings() {
        Intent intent = new Intent();
        // Uses the system settings action string directly to open the text-to-speech settings
        // screen.
        intent.setAction("com.android.settings.TTS_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Inflates the four flip animators once per view. The two out animators also carry listeners
     * that show the incoming face, hide the outgoing one and optionally speak it.
     */
    private void loadFlipAnimators() {
        flipRightOutAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.card_flip_right_out);
        flipLeftInAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.card_flip_left_in);
        flipRightInAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.card_flip_right_in);
        flipLeftOutAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.card_flip_left_out);
        // The left-out animator runs on the first flip away from the initial face, so it reveals
        // the other face when it starts.
        flipLeftOutAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                View containerView;
                // When the word came first, the left flip brings the translation in. Otherwise it
                // brings the word in.
                if (showingWordFirst) {
                    containerView = translationContainer;
                } else {
                    containerView = wordContainer;
                }
                containerView.setVisibility(View.VISIBLE);

                // Cancels any pending automatic pronunciation so it cannot speak while the card is
                // turning.
                handler.removeCallbacks(playRunnable);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips hiding and speaking once the activity is gone or while its player is
                // shown, so the player keeps control of the audio.
                if (getActivity() == null || ((OpenCardsActivity) getActivity()).isPlayerVisible()) {
                    return;
                }

                // After a left flip the initial face has turned away: word first means the word
                // container is hidden and the translation is spoken with speakCard(true).
                if (showingWordFirst) {
                    wordContainer.setVisibility(View.INVISIBLE);
                    if (preferences.isAutoPronunciation()) {
                        speakCard(true);
                    }
                } else {
                    translationContainer.setVisibility(View.INVISIBLE);
                    if (preferences.isAutoPronunciation()) {
                        speakCard(false);
                    }

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The right-out animator runs when flipping back to the initial face, so it reveals that
        // face when it starts.
        flipRightOutAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                View containerView;
                if (showingWordFirst) {
                    containerView = wordContainer;
                } else {
                    containerView = translationContainer;
                }
                containerView.setVisibility(View.VISIBLE);

                handler.removeCallbacks(playRunnable);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getActivity() == null || ((OpenCardsActivity) getActivity()).isPlayerVisible()) {
                    return;
                }

                // After a right flip the initial face is in front again, so the other container is
                // hidden. With word first this hides the translation and speaks the word with
                // speakCard(false).
                if (showingWordFirst) {
                    translationContainer.setVisibility(View.INVISIBLE);
                    if (preferences.isAutoPronunciation()) {
                        speakCard(false);
                    }
                } else {
                    wordContainer.setVisibility(View.INVISIBLE);
                    if (preferences.isAutoPronunciation()) {
                        speakCard(true);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void confirmDeleteCard() {
        if (getActivity() != null && ((OpenCardsActivity) getActivity()).isPlayerVisible()) {
            ToastUtils.showShortToastResource(getContext(), R.string.block_action_on_active_player);
            return;
        }

        // Both buttons share this listener, and only the positive button deletes. The negative
        // button just closes the dialog.
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    deleteCard();
                    break;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.sure_to_delete_this_card).setPositiveButton(R.string.yes, dialogClickListener)
                .setNegativeButton(R.string.no, dialogClickListener).show();
    }

    private void showInstallTtsDialog() {
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    openTtsMarket();
                    // After sending the user to the store, every activity in this task is
                    // finished, so the app restarts once the engine is installed.
                    getActivity().finishAffinity();
                    break;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.message_install_tts).setPositiveButton("Ok", dialogClickListener).show();
    }

    private void showTtsSettingsDialog() {
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    openTtsSettings();
                    getActivity().finishAffinity();
                    break;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.message_settings_tts).setPositiveButton("Ok", dialogClickListener).show();
    }

    /**
     * Moves the card to the studied dictionary through the interactor. On success both studied
     * buttons are hidden, because the action can no longer apply.
     */
    private void markStudied() {
        addDisposable(cardActions.archiveCard(card)
                .subscribe(() -> {
                    studiedButton.setVisibility(View.INVISIBLE);
                    studiedButton2.setVisibility(View.INVISIBLE);
                    ToastUtils.showShortToastResource(getContext(), R.string.сard_was_moved_to_studied);
                }, error -> {
                    ToastUtils.showShortToast(getContext(), error.getMessage());
                }));
    }

    /**
     * The argument keys must match the ones onCreateView reads. The card goes in as a
     * Serializable, so Card must implement it.
     */
    public static CardFragment newInstance(boolean displayWordFirst, int pos, Card card) {
        CardFragment fragment = new CardFragment();

        Bundle args = new Bundle();
        args.putInt("position_id", pos);
        args.putSerializable("card", card);
        args.putBoolean("first_word", displayWordFirst);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * isFlipped true means initialSide, the side shown first, faces the user. A
     * new flip is ignored while the opposite pair of animators is still running, so a second tap
     * mid-flip cannot start conflicting animations on the same views. The activity title follows
     * the side that ends up in front.
     */
    private void flipCard(final View initialSide, final View otherSide, String initialTitle, String otherTitle) {
        // Example: with the word first, the first tap (isFlipped true) turns the word container
        // out and the translation in, sets isFlipped to false, and sets the title to the
        // translation side.
        if (isFlipped && !isRightOutRunning() && !flipRightInAnim.isRunning()) {
            flipLeftOutAnim.setTarget(initialSide);
            flipLeftInAnim.setTarget(otherSide);

            flipLeftOutAnim.start();
            flipLeftInAnim.start();
            isFlipped = false;
            getActivity().setTitle(otherTitle);
        } else if (!isFlipped && !isLeftOutRunning() && !flipLeftInAnim.isRunning()) {
            flipRightOutAnim.setTarget(otherSide);
            flipRightInAnim.setTarget(initialSide);

            flipRightOutAnim.start();
            flipRightInAnim.start();
            isFlipped = true;
            getActivity().setTitle(initialTitle);
        }
    }

    /**
     * Skipped when the fragment is not attached, because getContext and getResources need a host.
     * TTS callbacks can arrive after the page is gone.
     */
    private void setButtonIcon(ImageButton imageButton, int resId) {
        if (isAdded()) {
            Resources.Theme theme = getContext().getTheme();
            imageButton.setImageDrawable(VectorDrawableCompat.create(getResources(), resId, theme));
        }
    }

    private boolean isLanguageAvailable(Locale locale) {
        if (tts == null) {
            return false;
        }
        int result = tts.isLanguageAvailable(locale);
        // Only missing data and not-supported count as unavailable. Other results, such as
        // language-only or country-level support, are accepted.
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.e("TTS", getString(R.string.language_is_not_supported));
            return false;
        }
        return true;
    }

    private void speakWord(Locale locale) {
        // Picks Bluetooth SCO or normal output before each utterance, because the device may have
        // connected or disconnected since the last one.
        configureAudioRoute();
        HashMap<String, String> params = new HashMap();
        params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));

        // The spoken text doubles as the utterance id, which the listener receives in onStart and
        // onDone.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                card.getWord());

        tts.setLanguage(locale);
        tts.speak(card.getWord(), TextToSpeech.QUEUE_FLUSH, params);

        // The description is queued after the word only while the flipper shows it as child 1.
        // QUEUE_ADD keeps the word from being cut off.
        if (card.getInformation() != null && wordViewFlipper.getDisplayedChild() == 1) {
            tts.speak(card.getInformation(), TextToSpeech.QUEUE_ADD, params);
        }
    }

    private void speakTranslation(Locale locale) {
        configureAudioRoute();
        HashMap<String, String> params = new HashMap();
        params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));

        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                card.getTranslation());

        tts.setLanguage(locale);
        tts.speak(card.getTranslation(), TextToSpeech.QUEUE_FLUSH, params);
    }

    /**
     * True only while Google TTS is not the default engine and no install prompt has been shown
     * yet, so attempts is 0.
     */
    private boolean shouldInstallTts(int googleTtsInstallAttempts) {
        return tts != null && !"com.google.android.tts".equals(tts.getDefaultEngine())
                && googleTtsInstallAttempts < 1;
    }

    /**
     * Same engine test, but with a limit of 2, so it still holds on the second tap after the
     * install prompt has been shown once.
     */
    private boolean shouldShowTtsSettings(int googleTtsInstallAttempts) {
        return tts != null && !"com.google.android.tts".equals(tts.getDefaultEngine())
                && googleTtsInstallAttempts < 2;
    }

    /**
     * Shows or hides the description panel inside wordViewFlipper. Child 1 holds the description
     * and child 0 holds the word image.
     */
    private void animateDescription(boolean showDescription) {
        if (showDescription) {
            wordViewFlipper.setDisplayedChild(1);
            wordViewFlipper.setVisibility(View.VISIBLE);
        }
        descriptionTextView.setVisibility(View.VISIBLE);
        // When showing, the text starts fully transparent and fades in while sliding to offset 0.
        // When hiding, it slides down by its own height and fades out.
        descriptionTextView.setAlpha(showDescription ? 0f : 1f);
        descriptionTextView.animate().translationY(showDescription ? 0 : descriptionTextView.getHeight()).alpha(showDescription ? 1f : 0f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The flipper returns to the image child only after the slide-out ends. It
                        // stays visible only if the card has a word image, matching
                        // onActivityCreated.
                        if (!showDescription) {
                            wordViewFlipper.setDisplayedChild(0);
                            wordViewFlipper.setVisibility(TextUtils.isEmpty(card.getWordImage()) ? View.GONE : View.VISIBLE);
                        }
                        // The info icon turns grey while the description is open and uses the
                        // primary colour while it is closed.
                        descriptionCardBtn1.setImageResource(showDescription ? R.drawable.ic_info_outline_grey_24dp
                                : R.drawable.ic_info_outline_primary_24dp);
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
     * Both play buttons share this listener class. Before speaking, it may prompt about the TTS
     * engine and count those prompts in preferences.
     */
    private class PlayAudioListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Without Google TTS as default engine, first offer its installation, then the TTS settings
            int attempts = preferences.getGoogleTtsInstallAttempts();
            // Example with a non-Google default engine: attempts 0 shows the install dialog and
            // stores 1. Attempts 1 shows the settings dialog and stores 2. From then on every tap
            // speaks.
            if (shouldInstallTts(attempts)) {
                showInstallTtsDialog();
            } else if (shouldShowTtsSettings(attempts)) {
                showTtsSettingsDialog();
            } else {
                if (getActivity() != null && !((OpenCardsActivity) getActivity()).isPlayerVisible()) {
                    if (v.getId() == R.id.playWordBtn) {
                        speakCard(false);
                    } else if (v.getId() == R.id.playTranslationBtn) {
                        speakCard(true);
                    }
                }
                // Returns before the counter update, so speaking never counts as an install
                // attempt.
                return;
            }
            // Reached only after one of the two dialogs was shown.
            preferences.setGoogleTtsInstallAttempts(attempts + 1);
        }
    }

    /**
     * Greys the play button while an utterance is spoken and turns it green when speech ends,
     * posting each change to the button's view so it runs on the UI thread.
     */
    private class TtsProgressListener extends UtteranceProgressListener {
        @Override
        public void onStart(String utteranceId) {
            Log.d("TTS", "UtteranceProgressListener.onStart");
            // The button is chosen from the face in front when the callback fires, not from the
            // utterance id.
            if (isShowingWordSide()) {
                playWordButton.post(() -> {
                    Log.d("TTS", "playLearningLanguage.setBackgroundResource(R.drawable.ic_volume_up_grey)");
                    setButtonIcon(playWordButton, R.drawable.ic_volume_up_grey_34dp);
                });
            } else {
                playTranslationButton.post(() -> {
                    Log.d("TTS", "playNative.setBackgroundResource(R.drawable.ic_volume_up_grey)");
                    setButtonIcon(playTranslationButton, R.drawable.ic_volume_up_grey_34dp);
                });
            }
        }


        @Override
        public void onDone(String utteranceId) {
            Log.d("TTS", "UtteranceProgressListener.onDone");
            if (isShowingWordSide()) {
                playWordButton.post(() -> {
                    Log.d("TTS", "playLearningLanguage.setBackgroundResource(R.drawable.ic_volume_up_green_34dp);");
                    setButtonIcon(playWordButton, R.drawable.ic_volume_up_green_34dp);
                });
            } else {
                playTranslationButton.post(() -> {
                    Log.d("TTS", "playNative.setBackgroundResource(R.drawable.ic_volume_up_green_34dp);");
                    setButtonIcon(playTranslationButton, R.drawable.ic_volume_up_green_34dp);
                });
            }
        }

        @Override
        public void onError(String utteranceId) {
        }
    }

    /**
     * Chooses the text from the animation state and the translationShown flag, and the locale from
     * the flag and the listening mode.
     */
    private void speakCard(boolean translationShown) {
        final boolean leftAnimationRunning = isLeftOutRunning();
        final boolean rightAnimationRunning = isRightOutRunning();
        Locale locale = getTtsLocale(translationShown);

        // A running right-out means the card is turning back to its initial face, so the word is
        // spoken. Example: playWordBtn with no flip running passes false, so neither animator
        // runs, and the word is spoken in the learning locale unless a single-language mode
        // overrides it.
        if (rightAnimationRunning || !leftAnimationRunning && !translationShown) {
            speakWord(locale);
        } else {
            speakTranslation(locale);
        }
    }

    private void setCameraDistance() {
        // Scaled by screen density so the perspective looks the same on all screens. For example,
        // density 2.0 gives 16000. A larger distance keeps the rotating face from looking
        // stretched during the flip.
        int distance = 8000;
        float scale = getResources().getDisplayMetrics().density * distance;

        wordContainer.setCameraDistance(scale);
        translationContainer.setCameraDistance(scale);
    }

    private void configureAudioRoute() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // When audio goes to a Bluetooth A2DP device, SCO is switched on and started. Otherwise
        // any SCO link is stopped.
        if (audioManager.isBluetoothA2dpOn()) {
            audioManager.setBluetoothScoOn(true);
            audioManager.startBluetoothSco();
        } else {
            audioManager.stopBluetoothSco();
        }
        // Sets normal mode after routing, so output does not stay in call mode.
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        LanguageCardsApplication app = (LanguageCardsApplication) getActivity().getApplication();
        // Detaches the TTS listener. It is attached again only when playRunnable runs after the
        // page becomes visible.
        app.removeUtteranceListener(ttsListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A page left while visible never gets the hint that removes the listener.
        ((LanguageCardsApplication) getActivity().getApplication()).removeUtteranceListener(ttsListener);
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart uses views from onCreateView and the database injected in onActivityCreated, so
        // it relies on both having run first.
        wordTextView.setText(card.getWordWithDebug());
        translationTextView.setText(card.getTranslationWithDebug());
        descriptionTextView.setText(card.getInformation());

        descriptionCardBtn1.setVisibility(TextUtils.isEmpty(card.getInformation()) ? View.GONE : View.VISIBLE);

        Dictionary dictionary = dbAccess.getDictionaryTable()
                .findById(card.getDictionaryId());

        // The studied action is hidden when the card's dictionary is the studied one or the card
        // is already studied.
        if (dictionary.getDictionaryType() == Dictionary.Companion.getTYPE_STUDIED_DICTIONARY()
                || card.isStudied()) {
            studiedButton.setVisibility(View.INVISIBLE);
            studiedButton2.setVisibility(View.INVISIBLE);
        } else {
            studiedButton.setVisibility(View.VISIBLE);
            studiedButton2.setVisibility(View.VISIBLE);
        }

        // The move-to-active action is hidden only for a non-studied card in the active
        // dictionary. In every other case its visibility is left unchanged.
        if (dictionary.getDictionaryType() == Dictionary.Companion.getTYPE_ACTIVE_DICTIONARY()
                && !card.isStudied()) {
            moveActiveButton.setVisibility(View.INVISIBLE);
            moveActiveButton2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so this fragment's onOptionsItemSelected receives the player, edit, copy and
        // delete menu items.
        setHasOptionsMenu(true);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        Bundle args = getArguments();
        // Reads the arguments written by newInstance. The card must be present, or later calls on
        // it fail.
        card = (Card) args.getSerializable("card");
        int position = args.getInt("position_id");
        showingWordFirst = args.getBoolean("first_word");

        View v = inflater.inflate(R.layout.fragment_open_cards, container, false);
        ButterKnife.bind(this, v);

        wordContainer = v.findViewById(R.id.contentOpenCardsLL);
        translationContainer = v.findViewById(R.id.contentOpenCardsTranslateLL);

        wordTextView = v.findViewById(R.id.openCardWordTV);
        studiedButton = v.findViewById(R.id.studiedBtn);
        moveActiveButton = v.findViewById(R.id.moveActiveBtn);
        playTranslationButton = v.findViewById(R.id.playTranslationBtn);
        translationImageView = v.findViewById(R.id.imageTranslationIV);

        studiedButton.setOnClickListener(new MoveToStudiedListener());
        moveActiveButton.setOnClickListener(new MoveToActiveListener());
        playTranslationButton.setOnClickListener(new PlayAudioListener());

        wordTextView.setMovementMethod(new ScrollingMovementMethod());

        translationTextView = v.findViewById(R.id.openTranslationTV);
        studiedButton2 = v.findViewById(R.id.studiedBtn2);
        moveActiveButton2 = v.findViewById(R.id.moveActiveBtn2);
        playWordButton = v.findViewById(R.id.playWordBtn);
        wordImageView = v.findViewById(R.id.imageWordIV);

        studiedButton2.setOnClickListener(new MoveToStudiedListener());
        moveActiveButton2.setOnClickListener(new MoveToActiveListener());
        playWordButton.setOnClickListener(new PlayAudioListener());

        translationTextView.setMovementMethod(new ScrollingMovementMethod());

        // Needs both containers to exist, so it runs after the findViewById calls.
        loadFlipAnimators();
        setCameraDistance();

        if (showingWordFirst) {
            wordContainer.setAlpha(1);
            translationContainer.setAlpha(0);
            translationContainer.setVisibility(View.INVISIBLE);
            getActivity().setTitle(R.string.side_word);
        } else {
            wordContainer.setAlpha(0);
            wordContainer.setVisibility(View.INVISIBLE);
            translationContainer.setAlpha(1);
            getActivity().setTitle(R.string.side_translate);
        }
        // Whichever face was chosen to start, that face is in front, so flipCard's first call
        // always takes the left-out branch.
        isFlipped = true;
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code that editCard passes, so only a successful edit makes the
        // activity reload its cards.
        if (100 == requestCode && resultCode == Activity.RESULT_OK) {
            ((OpenCardsActivity) getActivity()).reloadCards();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection happens here, after onCreateView, so the @Inject fields must not be used while
        // the view is being built.
        getComponent().inject(this);
        tts = ((LanguageCardsApplication) getActivity().getApplication()).getTextToSpeech();
        languageRepository.getAllLanguages();

        String cardImageUrl = card.getWordImage();
        // An empty or null image URL hides the flipper entirely. Otherwise Picasso loads the image
        // asynchronously into the word image view.
        if (TextUtils.isEmpty(cardImageUrl)) {
            wordViewFlipper.setVisibility(View.GONE);
        } else {
            wordViewFlipper.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(cardImageUrl).into(wordImageView);
        }

        String translationUrl = card.getTranslationImage();
        if (TextUtils.isEmpty(translationUrl)) {
            imageTranslationContainer.setVisibility(View.GONE);
        } else {
            imageTranslationContainer.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(translationUrl).into(translationImageView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemID = item.getItemId();
        if (itemID == R.id.action_player) {
            ((OpenCardsActivity) getActivity()).togglePlayer();
            return true;
        } else if (itemID == R.id.action_edit) {
            editCard();
            return true;
        } else if (itemID == R.id.action_copy) {
            copyText();
            return true;
        } else if (itemID == R.id.action_del) {
            confirmDeleteCard();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the text of the face in front, labelled "Word" or "Translation", to the system
     * clipboard.
     */
    private void copyText() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        String text;
        String label;
        if (isShowingWordSide()) {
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

    private void deleteCard() {
        // Deletion only sets the card's deleted flag and saves it through updateCard. The success
        // handler runs on mainScheduler because it touches views and the activity.
        card.setDeleted(true);
        addDisposable(cardActions.updateCard(card)
                .observeOn(mainScheduler)
                .subscribe(() -> {
                    Toast.makeText(getContext(), R.string.card_was_deleted, Toast.LENGTH_LONG).show();
                    OpenCardsActivity activity = (OpenCardsActivity) getActivity();
                    activity.reloadCards();
                    // After the reload, the activity moves back one card, away from the deleted
                    // one.
                    activity.goToPreviousCard();
                }, error -> {
                    ToastUtils.showShortToast(getContext(), error.getMessage());
                }));
    }

    private void editCard() {
        if (getActivity() != null && ((OpenCardsActivity) getActivity()).isPlayerVisible()) {
            ToastUtils.showShortToastResource(getContext(), R.string.block_action_on_active_player);
            return;
        }

        // Passes only the card id. The edit screen's result returns through onActivityResult under
        // request code 100.
        Intent intent = new Intent(getContext(), AddCardActivity.class);
        intent.putExtra("card_id", card.getId());

        startActivityForResult(intent, 100);
    }

    private Locale getLearningLocale() {
        Language studyLanguage = languageRepository.getStudyLanguage();
        // Returns null, after showing a toast, when no study language is set or the TTS engine
        // cannot speak its locale.
        if (studyLanguage == null) {
            ToastUtils.showShortToast(getContext(), getString(R.string.message_error_other_study_language));
        } else {
            Locale locale = localeMapper.toLocale(studyLanguage);
            if (isLanguageAvailable(locale)) {
                return locale;
            } else {
                ToastUtils.showShortToast(getContext(), getString(R.string.message_learning_lang_not_supported));
            }
        }
        return null;
    }

    private Locale getNativeLocale() {
        Language nativeLanguage = languageRepository.getNativeLanguage();
        if (nativeLanguage == null) {
            ToastUtils.showShortToast(getContext(), getString(R.string.message_error_other_native_language));
        } else {
            Locale locale = localeMapper.toLocale(nativeLanguage);
            if (isLanguageAvailable(locale)) {
                return locale;
            } else {
                ToastUtils.showShortToast(getContext(), getString(R.string.message_native_lang_not_supported));
            }
        }
        return null;
    }

    private boolean isLeftOutRunning() {
        return flipLeftOutAnim.isRunning();
    }

    private boolean isRightOutRunning() {
        return flipRightOutAnim.isRunning();
    }

    private boolean isShowingWordSide() {
        // The word is in front when the initial face is the word and is showing, or when the
        // initial face is the translation and the card has been flipped away from it.
        return (isFlipped && showingWordFirst)
                || (!isFlipped && !showingWordFirst);
    }

    private void moveToActive() {
        addDisposable(cardActions.restoreCard(card)
                .observeOn(mainScheduler)
                .subscribe(() -> {
                    moveActiveButton.setVisibility(View.INVISIBLE);
                    moveActiveButton2.setVisibility(View.INVISIBLE);
                    ToastUtils.showShortToastResource(getContext(), R.string.was_moved_into_active);
                }, error -> {
                    ToastUtils.showShortToast(getContext(), error.getMessage());
                }));
    }

    /**
     * Flips toward whichever face is not in front, passing the initial face first so flipCard's
     * titles match the sides.
     */
    void flip() {
        if (showingWordFirst) {
            flipCard(wordContainer,
                    translationContainer, getString(R.string.side_word), getString(R.string.side_translate));
        } else {
            flipCard(translationContainer,
                    wordContainer,
                    getString(R.string.side_translate), getString(R.string.side_word));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // While the activity's player is shown, visibility changes neither schedule nor stop
        // speech.
        if (getActivity() != null
                && ((OpenCardsActivity) getActivity()).isPlayerVisible()) {
            return;
        }

        if (isVisibleToUser) {
            // Checks getContext because it runs 800 ms later, by which time the fragment may have
            // been detached.
            playRunnable = () -> {
                if (getContext() == null) {
                    return;
                }

                final LanguageCardsApplication app = (LanguageCardsApplication) getActivity()
                        .getApplication();
                // Attached even when automatic pronunciation is off, so manual play taps still
                // update the button icons.
                app.addUtteranceListener(ttsListener);

                if (!preferences.isAutoPronunciation()) {
                    return;
                }

                // Speaks the face currently in front: a word face passes false, so the word is
                // spoken.
                speakCard(!isShowingWordSide());
            };

            // The delay lets the page settle after a swipe. A flip that starts within it cancels
            // the speech.
            handler.postDelayed(playRunnable, 800);
        } else {
            if (getContext() != null) {
                final LanguageCardsApplication app = (LanguageCardsApplication) getActivity()
                        .getApplication();
                app.removeUtteranceListener(ttsListener);
            }

            // Cancels a pending automatic pronunciation, and stop halts any utterance still
            // playing for this page.
            handler.removeCallbacks(playRunnable);

            if (tts != null) {
                tts.stop();
            }
        }
    }

    void showHideDescription() {
        // Displayed child 0 means the description is closed, so the call opens it. Otherwise it
        // closes it.
        animateDescription(wordViewFlipper.getDisplayedChild() == 0);
    }

    private Locale getTtsLocale(boolean translationShown) {
        // The preference must hold an integer string, because parseInt throws on anything else.
        // The mode is read only once per fragment.
        if (languageMode == null) {
            int activeMode = Integer.parseInt(preferences.getListeningLanguage());
            languageMode =
                    CardRemoteSource.LanguageFilter.Companion.fromValue(activeMode);
        }

        // The two single-language modes ignore which face is shown. Any other or unknown mode
        // falls through to the choice by face.
        if (languageMode != null) {
            switch (languageMode) {
                case ONLY_LEARNING:
                    return getLearningLocale();
                case ONLY_NATIVE:
                    return getNativeLocale();
            }
        }

        // A shown translation is spoken in the native locale, and the word in the learning locale.
        // Either can be null when unavailable.
        if (translationShown) {
            return getNativeLocale();
        } else {
            return getLearningLocale();
        }
    }

    private class MoveToStudiedListener implements View.OnClickListener {
        public void onClick(View v) {
            markStudied();
        }
    }

    private class MoveToActiveListener implements View.OnClickListener {
        public void onClick(View v) {
            moveToActive();
        }
    }
}
