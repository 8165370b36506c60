/*
 * Sets up process-wide services when the app starts: crash and RxJava error logging, Crashlytics
 * through Fabric, Firebase, the dependency graph, permission and image-picker libraries, and the
 * two reminder notifications. A static instance lets other components, such as BootReceiver, reach
 * the app component. Text-to-speech is created only when initTextToSpeech is called, and the
 * engine's progress callbacks are passed on to a set of registered listeners. A process lifecycle
 * observer starts a sync when the app comes to the foreground with a logged-in user, and disposes
 * of it when the app goes to the background.
 */
package com.pelrator.pelrator;

import android.app.Application;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.FirebaseApp;
import com.pelrator.pelrator.app.sync.SyncService;
import com.pelrator.pelrator.auth.AuthService;
import com.pelrator.pelrator.auth.CardSelectionInteractor;
import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.auth.LanguageRepository;
import com.pelrator.pelrator.auth.StudySettings;
import com.pelrator.pelrator.data.db.DatabaseManager;
import com.pelrator.pelrator.device.NotificationPublisher;
import com.pelrator.pelrator.di.AppComponent;
import com.pelrator.pelrator.di.AppComponentImpl;
import com.pelrator.pelrator.di.AppModule;
import com.pelrator.pelrator.domain.model.Language;
import com.pelrator.pelrator.state.ToggleFlags;
import com.pelrator.pelrator.util.LocaleMapper;

import io.fabric.sdk.android.Kit;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;

public class LanguageCardsApplication extends Application {
    /**
     * Each registered listener gets every utterance event from the shared engine, and the set
     * ignores duplicates, so adding the same listener twice still gives one callback per event.
     */
    public void addUtteranceListener(final UtteranceProgressListener listener) {
        utteranceListeners.add(listener);
    }

    @Override
    public void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so that classes in secondary dex files can load by the
        // time onCreate runs.
        androidx.multidex.MultiDex.install(this);
    }

    /**
     * Returns null until initTextToSpeech has run, and the engine may still be initializing when
     * this returns.
     */
    public TextToSpeech getTextToSpeech() {
        return textToSpeech;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Installed first so that failures in the rest of onCreate are logged before the process
        // ends.
        setupCrashHandler();


        final io.fabric.sdk.android.Fabric.Builder builder = new io.fabric.sdk.android.Fabric.Builder(this);
        builder.kits(new Kit[]{new com.crashlytics.android.Crashlytics()});
        builder.debuggable(true);
        io.fabric.sdk.android.Fabric.with(builder.build());

        FirebaseApp.initializeApp(this);


        Log.d(TAG, "onCreate");
        // getInstance returns null until this line runs, and BootReceiver reaches the app
        // component through it.
        LanguageCardsApplication.instance = this;

        setupRxErrorHandler();

        // Must come before the scheduling calls below and before the lifecycle observer is
        // registered, because both read the injected fields.
        initializeInjector();

        initAnalytics();

        initDatabase();

        pl.tajchert.nammu.Nammu.init(this);
        pl.aprilapps.easyphotopicker.EasyImage.configuration(this).setImagesFolderName("Images");

        // reset any exist scheduled alarms
        NotificationPublisher.createChannels(this);
        // Unlike BootReceiver, this passes the dates without a null check. Id 101 is the card
        // reminder and id 102 is the auto-learning reminder.
        NotificationPublisher.scheduleNotification(this, this.cardReminder.nextReminderTime(), 101);
        NotificationPublisher.scheduleNotification(this, this.autoLearningReminder.getNextReminderDate(), 102);

        // Registered last, so its callbacks only run once sessionPreferences and syncManager have
        // been injected.
        registerLifecycleObserver();
    }

    @Override
    public void onTerminate() {
        textToSpeech.shutdown();
        this.database.close();
        super.onTerminate();
    }

    public void removeUtteranceListener(final UtteranceProgressListener listener) {
        utteranceListeners.remove(listener);
    }

    /**
     * Stops the Rx chain started in onAppForegrounded. The checks make a call before any sync, or
     * a repeated call, do nothing.
     */
    private void cancelSyncSubscription() {
        if (syncDisposable != null && !syncDisposable.isDisposed()) {
            syncDisposable.dispose();
        }
    }

    public static LanguageCardsApplication getInstance() {
        return LanguageCardsApplication.instance;
    }

    private void initAnalytics() {
    }

    private void initDatabase() {
    }



    private void initializeInjector() {
        Log.d(TAG, "initializeInjector()");
        this.appComponent = AppComponentImpl.builder()
                // list of modules that are part of this component need to be created here too
                .module(new AppModule(this, new ToggleFlags()))
                .build();
        this.appComponent.inject(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }



    private void registerLifecycleObserver() {
        final LifecycleObserver appLifecycleObserver = new LifecycleObserver() {
            // The process-level stop event fires when none of the app's activities is visible any
            // more.
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            void onAppBackgrounded() {
                // stops a running sync in background mode.
                cancelSyncSubscription();
                timber.log.Timber.d("App in background");
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            void onAppForegrounded() {
                // start syncing the moment the app is brought to foreground
                if (sessionPreferences.isLoggedIn()) {
                    startSyncTimer();
                    // The previous disposable was disposed at the preceding stop event, so
                    // replacing it here still leaves only one sync tracked. The work runs on the
                    // io scheduler, and both completion and error are only logged.
                    syncDisposable = syncManager.syncUpAndUnknownDictionaries()
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(() -> timber.log.Timber.d("Sync finished"), throwable -> timber.log.Timber.e(throwable, "Could not sync after app inactivity"));

                }
                timber.log.Timber.d("App in foreground");
            }
        };
        // Take care of starting/stopping sync accirding to the user visiblity
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);
    }

    /**
     * Sets each known language in turn and speaks a single space with it. The native language
     * flushes the queue and the study language is appended behind it, and a null language is
     * skipped. Both utterances carry the id " ", which registered listeners see, and the engine is
     * left on the study language whenever one is set.
     */
    private void setTtsLanguages() {
        final Language nativeLang = languagePreferences.getNativeLanguage();
        final Language targetLang = languagePreferences.getStudyLanguage();
        final HashMap<String, String> myHashRender = new HashMap<String, String>();
        myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,  " ");
        if(nativeLang != null) {
            Locale loc = this.localeMapper.toLocale(nativeLang);
            textToSpeech.setLanguage(loc);
            textToSpeech.speak(" ", TextToSpeech.QUEUE_FLUSH, myHashRender);
        }
        if(targetLang != null) {
            Locale loc = this.localeMapper.toLocale(targetLang);
            textToSpeech.setLanguage(loc);
            textToSpeech.speak(" ", TextToSpeech.QUEUE_ADD, myHashRender);
        }
    }

    private void setupRxErrorHandler() {
        // Errors RxJava cannot deliver to a subscriber are logged here instead of going to the
        // thread's uncaught exception handler.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(throwable -> timber.log.Timber.e(throwable, "Unhandled RxJava exception"));
    }

    private void setupCrashHandler() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

        // Replaces the default handler: uncaught exceptions are logged and then passed on to the
        // earlier handler, which ends the process.
        final Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable exception) {
                timber.log.Timber.e(exception, "Got an unhandled exception on thread " + String.valueOf(thread));
                // With no earlier handler, the exception is only logged.
                if (previous != null) previous.uncaughtException(thread, exception);
            }

        };

        // this sets 'handler' as the default one to call
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private void startSyncTimer() {
        // Any failure to start the service is caught, so foregrounding still goes on to the sync
        // call that follows.
        try {
            SyncService.Companion.startWithAction(this, "sync");
        } catch(final Throwable err) {
            timber.log.Timber.e(err, "Could not start syncUp timer");
        }
    }

    public void initTextToSpeech() {
        // Engine setup is asynchronous: onInit runs later, and only on SUCCESS are the progress
        // listener and languages set. On failure the engine object is kept, but it has no progress
        // listener.
        textToSpeech= new TextToSpeech(this, new TextToSpeech.OnInitListener()
        {
            @Override
            public void onInit(final int status) {
                if(status == android.speech.tts.TextToSpeech.SUCCESS) {
                    textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(final String utteranceId) {
                            // Iterates over a snapshot of the set, so listeners may add or remove
                            // themselves during a callback.
                            for(final UtteranceProgressListener listener: utteranceListeners) {
                                listener.onStart(utteranceId);
                            }
                        }

                        @Override
                        public void onDone(final String utteranceId) {
                            for(final UtteranceProgressListener listener: utteranceListeners) {
                                listener.onDone(utteranceId);
                            }
                        }

                        @Override
                        public void onError(final String utteranceId) {
                            // Errors are forwarded as onDone, so listeners see every utterance end
                            // either way.
                            for(final UtteranceProgressListener listener: utteranceListeners) {
                                listener.onDone(utteranceId);
                            }
                        }
                    });
                    setTtsLanguages();
                } else {
                    Log.e("TTS", "Initilization Failed!");
                }

            }
        });
    }



    private AppComponent appComponent;

    private TextToSpeech textToSpeech;

    @Inject
    DatabaseManager database;

    @Inject
    StudySettings cardReminder;

    @Inject
    CardSelectionInteractor autoLearningReminder;

    @Inject
    LanguageRepository languagePreferences;

    @Inject
    LocaleMapper localeMapper;

    @Inject
    CardSyncRepository syncManager;

    @Inject
    AuthService sessionPreferences;

    /**
     * Copy-on-write lets engine callbacks iterate while other threads add or remove listeners,
     * without a ConcurrentModificationException.
     */
    private Set<UtteranceProgressListener> utteranceListeners = new CopyOnWriteArraySet<>();

    private static final String TAG = LanguageCardsApplication.class.getSimpleName();

    private static LanguageCardsApplication instance;

    /**
     * Holds the sync started on the last foreground event; it is null before the first one.
     */
    private Disposable syncDisposable;
}
