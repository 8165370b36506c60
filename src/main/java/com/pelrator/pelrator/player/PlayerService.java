/*
 * Speaks playlist cards with the application's shared TextToSpeech engine. play() queues every
 * utterance of one card in the order the preferences ask for, ending with a silent break whose id
 * is card_delay. UtteranceListener turns engine progress into PlaybackListener calls: the first
 * spoken side triggers onCardStarted, and the end of card_delay triggers onCardFinished, which
 * lets the client move on. Clients in the same process get the instance through LocalBinder.
 * Listeners are kept in a list plus one separate field, and both are notified.
 */
package com.pelrator.pelrator.player;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.Log;

import com.pelrator.pelrator.LanguageCardsApplication;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.remote.CardRemoteSource;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.LocaleMapper;
import com.pelrator.pelrator.util.ToastUtils;
import com.pelrator.pelrator.domain.model.Language;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class PlayerService extends Service{

    private static final String TAG = PlayerService.class.getSimpleName();
    private final IBinder binder = new LocalBinder();
    /**
     * Single listener set by setListener(); it is notified after every list entry.
     */
    private PlaybackListener listener;
    private UtteranceListener utteranceListener = new UtteranceListener();
    private List<PlaybackListener> listeners = new ArrayList<>();
    private TextToSpeech tts;
    /**
     * Set true when the engine starts any utterance and cleared by stopSpeaking() and pause();
     * play() uses it to cut off a card still being spoken.
     */
    private boolean speaking;
    /**
     * Item from the last play() call; the utterance listener reads its word, translation and
     * position.
     */
    private PlaylistItem currentAudio;
    @Inject LanguageRepository languageProvider;
    @Inject AppPreferences preferences;
    @Inject LocaleMapper localeMapper;

    /**
     * Queues ms milliseconds of silence as an SSML break, so pauses sit in the same queue as the
     * speech. Example: 1500 gives a break time of 1500ms. The id lets onDone tell the end-of-card
     * pause from a pause between sounds.
     */
    private void speakBreak(int ms, String utteranceId) {
        // Prepare the parameters
        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);

        // Put in the empty SSML speak
        String message = String.format(
                Locale.getDefault(),
                "<speak><break time=\"%dms\"/></speak>",
                ms
        );

        // Speak the empty tag
        tts.speak(
                message,
                TextToSpeech.QUEUE_ADD,
                params
        );
    }
    /**
     * Speaks the word and, when that preference is on, the additional information, both in the
     * same locale.
     */
    private void speakCard(Locale locale, PlaylistItem item){
        speakText(locale, item.getWord());
        if (preferences.isVoiceAdditionalInformation())
            speakText(locale, item.getInformation());
    }
    /**
     * Speaks one side of a card: true means the translation, false means the word with its
     * information. The listening-language preference picks the locales: both sides in the learning
     * language, both in the native language, or the translation in native and the word in
     * learning. If the preference maps to no filter, nothing is queued, not even the break.
     */
    private void speakSide(boolean side, PlaylistItem item, int breakDuration, Locale nativeLanguageLocale, Locale learningLanguageLocale, boolean withBreak){
        int preference = Integer.parseInt(preferences.getListeningLanguage());
        CardRemoteSource.LanguageFilter option = CardRemoteSource.LanguageFilter.Companion.fromValue(preference);
        if (option != null) {
            switch (option){
                case ONLY_LEARNING:
                    if (side) speakText(learningLanguageLocale, item.getTranslation());
                    else speakCard(learningLanguageLocale, item);
                    break;
                case ONLY_NATIVE:
                    if (side) speakText(nativeLanguageLocale, item.getTranslation());
                    else speakCard(nativeLanguageLocale, item);
                    break;
                case NATIVE_AND_LEARNING:
                    if (side) speakText(nativeLanguageLocale,  item.getTranslation());
                    else speakCard(learningLanguageLocale, item);
                    break;
            }
            if (withBreak) speakBreak(breakDuration, "word_delay");
        }
    }
    /**
     * Returns false for null or empty text, and for a locale the engine lacks data for or does not
     * support.
     */
    private boolean isSpeakable(Locale locale, String text){
        if (TextUtils.isEmpty(text)) return false;
        int langStatus = tts.isLanguageAvailable(locale);
        if (langStatus == TextToSpeech.LANG_MISSING_DATA || langStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.e("TTS", "This Language is not supported");
            return false;
        }
        return true;
    }
    /**
     * The text itself is the utterance id, which is how UtteranceListener.onStart recognises the
     * word or translation. The language is set before each utterance because one card mixes two
     * locales.
     */
    private void speakText(Locale locale, String text){
        if (isSpeakable(locale, text)) {
            HashMap<String, String> params = new HashMap<>();
                params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, text);
                tts.setLanguage(locale);
                tts.speak(text, TextToSpeech.QUEUE_ADD, params);
        }
    }
    private boolean playCard(PlaylistItem item){
        // The word is in the study language; speakSide and the check at the end give it learningLanguageLocale.
        Language learningLanguage = languageProvider.getStudyLanguage();
        Locale learningLanguageLocale = localeMapper.toLocale(learningLanguage);
        Language nativeLanguage = languageProvider.getNativeLanguage();
        Locale nativeLanguageLocale = localeMapper.toLocale(nativeLanguage);
        // Pause preferences are in seconds and become milliseconds, truncated: 0.75 becomes 750.
        int pauseBetweenSoundsDuration = (int) (preferences.getPauseBetweenWordAndTranslation() * 1000);
        int pauseBetweenCardsDuration = (int) (preferences.getPauseBetweenCards() * 1000);
        // A sequence of "0" plays all sounds of one side, then all of the other; any other value
        // alternates the sides.
        boolean isYandT = preferences.getSequenceOfSounding().equals("0");
        // A sound-first value of "0" puts the word first; otherwise the translation comes first.
        boolean isWFirst = preferences.getSoundFirst().equals("0");
        int numberOfWordSounds = preferences.getNumberOfSoundsWord();
        int numberOfTrSounds = preferences.getNumberOfTranslationRepetitions();

        // Queue the word and translation sounds in the order chosen in the preferences
        if (isYandT){
            if (isWFirst){
                for (int i = 0; i < numberOfWordSounds; ++i)
                    speakSide(false, item, pauseBetweenSoundsDuration, nativeLanguageLocale, learningLanguageLocale, true);
                for (int i = 0; i < numberOfTrSounds; ++i)
                    speakSide(true, item, pauseBetweenSoundsDuration, nativeLanguageLocale, learningLanguageLocale, true);
            } else {
                // When the translation comes first, the last sound of each block carries no break;
                // with the word first, every sound has one.
                for (int i = 0; i < numberOfTrSounds; ++i)
                    speakSide(true, item, pauseBetweenSoundsDuration, nativeLanguageLocale, learningLanguageLocale, i < numberOfTrSounds - 1);
                for (int i = 0; i < numberOfWordSounds; ++i)
                    speakSide(false, item, pauseBetweenSoundsDuration, nativeLanguageLocale, learningLanguageLocale, i < numberOfWordSounds - 1);
            }
        } else if (numberOfWordSounds == numberOfTrSounds) {
            // Equal counts alternate in pairs. Example with 2 and 2 and the translation first: T,
            // W, T, W, where only the first pair carries breaks.
            for (int i = 0; i < numberOfWordSounds; ++i) {
                if (isWFirst){
                    speakSide(false, item, pauseBetweenSoundsDuration, nativeLanguageLocale, learningLanguageLocale, true);
                    speakSide(true, item, pauseBetweenSoundsDuration, nativeLanguageLocale, learningLanguageLocale, true);
                } else {
                    speakSide(true, item, pauseBetweenSoundsDuration, nativeLanguageLocale, learningLanguageLocale, i < numberOfWordSounds - 1);
                    speakSide(false, item, pauseBetweenSoundsDuration, nativeLanguageLocale, learningLanguageLocale, i < numberOfWordSounds - 1);
                }
            }
        } else {
            // Alternate both sides while both have sounds left, then play the rest of the longer side
            if (numberOfWordSounds > numberOfTrSounds){
                for (int i = 0; i < numberOfTrSounds; ++i){
                    if (isWFirst){
                        speakSide(false, item, pauseBetweenSoundsDuration, nativeLanguageLocale, learningLanguageLocale, true);
                        speakSide(true, item, pauseBetweenSoundsDuration, nativeLanguageLocale, learningLanguageLocale, true);
                    } else {
                        speakSide(true, item, pauseBetweenSoundsDuration, nativeLanguageLocale, learningLanguageLocale, true);
                        speakSide(false, item, pauseBetweenSoundsDuration, nativeLanguageLocale, learningLanguageLocale, true);
                    }
                }
                // Example: 3 word sounds and 1 translation with the word first give W, T, then W,
                // W, where only the final W has no break.
                for (int i = 0; i < numberOfWordSounds - numberOfTrSounds; i++){
                    speakSide(false, item, pauseBetweenSoundsDuration, nativeLanguageLocale, learningLanguageLocale, i < numberOfWordSounds - numberOfTrSounds - 1);
                }
            } else {
                for (int i = 0; i < numberOfWordSounds; ++i) {
                    if (isWFirst){
                        speakSide(false, item, pauseBetweenSoundsDuration, nativeLanguageLocale, learningLanguageLocale, true);
                        speakSide(true, item, pauseBetweenSoundsDuration, nativeLanguageLocale, learningLanguageLocale, true);
                    } else {
                        speakSide(true, item, pauseBetweenSoundsDuration, nativeLanguageLocale, learningLanguageLocale, true);
                        speakSide(false, item, pauseBetweenSoundsDuration, nativeLanguageLocale, learningLanguageLocale, true);
                    }
                }
                for (int i = 0; i < numberOfTrSounds - numberOfWordSounds; i++){
                    speakSide(true, item, pauseBetweenSoundsDuration, nativeLanguageLocale, learningLanguageLocale, i < numberOfTrSounds - numberOfWordSounds - 1);
                }
            }
        }
        // card_delay is queued only when the translation in the native locale or the word in the
        // learning locale is speakable; its end later fires onCardFinished.
        if (isSpeakable(nativeLanguageLocale, item.getTranslation()) || isSpeakable(learningLanguageLocale, item.getWord())){
            speakBreak(pauseBetweenCardsDuration, "card_delay");
            return true;
        }
        return false;
    }
    /**
     * Stops speech, detaches the utterance listener and drops the engine reference before stopping
     * the service; play() fetches the engine from the application again if the service is used
     * afterwards.
     */
    public void shutdown(){
        stopSpeaking();
        if (tts != null){
            ((LanguageCardsApplication) (getApplication())).removeUtteranceListener(utteranceListener);
            tts = null;
        }
        stopSelf();
    }
    public void setListener(PlaybackListener listener){
        this.listener = listener;
    }
    /**
     * Stopping the engine discards queued utterances; the listener list is told first, then the
     * single listener.
     */
    public void pause(PlaylistItem item){
        Log.d(TAG, "PlayerService.pause()");
        if (tts != null){
            tts.stop();
            speaking = false;
        }
        for (PlaybackListener l : listeners){
            l.onPause();
        }
        if (listener != null) listener.onPause();
    }

    public PlaylistItem getCurrentAudio() {
        return currentAudio;
    }

    /**
     * Adding the same listener twice has no effect.
     */
    public void addListener(PlaybackListener listener){
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void stopSpeaking(){
        if (tts != null){
            tts.stop();
            speaking = false;
        }
        speaking = false;
    }
    /**
     * Fetches the engine lazily when it was not ready at onCreate; without it, a toast is shown
     * and no callback fires. If a card is still being spoken, speech is stopped and play()
     * re-enters once, now with speaking false.
     */
    public void play(PlaylistItem item){
        if (tts == null) tts = ((LanguageCardsApplication) getApplication()).getTextToSpeech();
        if (tts == null){
            Log.d(TAG, "tts is not available");
            ToastUtils.showShortToast(this, "TTS is not available yet");
            return;
        }
        currentAudio = item;
        if (speaking){
            stopSpeaking();
            play(item);
        } else {
            // When nothing is speakable, no card_delay will finish, so onCardStarted and
            // onCardFinished are sent at once to let the client still advance.
            if (playCard(item)){
                for (PlaybackListener listener : listeners){
                    listener.onPlay();
                }
                if (listener != null) listener.onPlay();
            } else {
                if (listeners != null){
                    for (PlaybackListener listener : listeners){
                        listener.onCardStarted(currentAudio.getPosition());
                        listener.onCardFinished();
                    }
                }
                if (listener != null){
                    listener.onCardStarted(currentAudio.getPosition());
                    listener.onCardFinished();
                }
            }
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // Dependencies are injected before the preferences and language repository are used.
        super.onCreate();
        ((LanguageCardsApplication) getApplication()).getAppComponent().inject(this);
        new Handler();
        tts = ((LanguageCardsApplication) getApplication()).getTextToSpeech();
        ((LanguageCardsApplication) getApplication()).addUtteranceListener(utteranceListener);
        languageProvider.getAllLanguages();
    }

    @Override
    public void onDestroy() {
        ((LanguageCardsApplication) getApplication()).removeUtteranceListener(utteranceListener);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Lets a client in the same process, such as PlaybackController, call the service directly.
     */
    public class LocalBinder extends Binder{
        public PlayerService getService(){
            return PlayerService.this;
        }
    }

    /**
     * Callbacks from UtteranceListener may arrive off the main thread; PlayerView posts its view
     * changes to its views.
     */
    public interface PlaybackListener{
        void onPlay();
        void onPause();
        void onCardStarted(int position);
        void onCardFinished();
        void onPlaylistEnd();
    }
    /**
     * Maps engine progress to listener calls by utterance id. currentAudio must be set, which
     * play() does before queueing.
     */
    private class UtteranceListener extends UtteranceProgressListener {

        @Override
        public void onStart(String utteranceId) {
            // Speaking started.
            Log.d("TTS", "start");
            speaking = true;
            // The card counts as started when the side set to play first begins: the word text
            // when sound-first is "0", otherwise the translation text. Each repeat of that text
            // fires onCardStarted again.
            boolean isWFirst = preferences.getSoundFirst().equals("0");
            if ((isWFirst && utteranceId.equals(currentAudio.getWord())) || (!isWFirst && utteranceId.equals(currentAudio.getTranslation()))) {
                if (listeners != null) {
                    for (PlaybackListener listener : listeners) {
                        listener.onCardStarted(currentAudio.getPosition());
                    }
                }
                if (listener != null)
                    listener.onCardStarted(currentAudio.getPosition());
            }
        }

        @Override
        public void onDone(String utteranceId) {
            Log.d("TTS", "done");
            // Speaking stopped.
            if ("card_delay".equals(utteranceId)) {
                if (listeners != null) {
                    for (PlaybackListener listener : listeners) {
                        listener.onCardFinished();
                    }
                }
                if (listener != null)
                    listener.onCardFinished();
            }
        }

        @Override
        public void onError(String utteranceId) {
            Log.d("TTS", "error");
        }
    }
}
