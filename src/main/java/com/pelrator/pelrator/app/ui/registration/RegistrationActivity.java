/*
 * Hosts the registration flow. Without the AFTER_REGISTRATION extra, it shows
 * RegistrationInputFormFragment; that fragment's RegisterEvent leads to register, which on success
 * starts sync, opens ImportantInformationActivity and finishes. With the extra, it starts a
 * dictionary import under a wake lock and shows DailyGoalFragment. The steps then advance through
 * EventBus: Placeholder opens ExercisesTimeFragment, and Marker opens the notification dialog.
 * Registration finishes once the dialog's OK and a successful import have both happened, in either
 * order; importPending and toggleFlags.isImportDone carry that state between the two paths.
 */
package com.pelrator.pelrator.app.ui.registration;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.pelrator.pelrator.LanguageCardsApplication;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity;
import com.pelrator.pelrator.app.sync.SyncService;
import com.pelrator.pelrator.app.ui.importantinformation.ImportantInformationActivity;
import com.pelrator.pelrator.app.ui.main.MainActivity;
import com.pelrator.pelrator.auth.AuthService;
import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.model.Label;
import com.pelrator.pelrator.model.Marker;
import com.pelrator.pelrator.model.Placeholder;
import com.pelrator.pelrator.model.RegisterEvent;
import com.pelrator.pelrator.model.Token;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.NetworkUtils;
import com.pelrator.pelrator.util.ToastUtils;
import com.pelrator.pelrator.data.net.MessageResponse;
import com.pelrator.pelrator.state.ToggleFlags;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;

public class RegistrationActivity extends ToolbarActivity {
	@Inject
	ToggleFlags toggleFlags;
	@Inject
	AuthService authService;
	@Inject
	CardSyncRepository wordImporter;
	@Inject
	AppPreferences appPreferences;

	private FragmentManager fragmentManager;
	/**
	 * Created by acquireWakeLock and released by either import callback. Its three-minute timeout
	 * also lets it lapse by itself.
	 */
	private PowerManager.WakeLock wakeLock;
	/**
	 * Set when OK is pressed before the import has finished. The import success handler reads it
	 * to finish registration.
	 */
	private boolean importPending = false;

	/**
	 * When started for a result, it returns RESULT_OK to the caller. Otherwise it opens
	 * MainActivity with the "new_activity" extra. It finishes in both cases.
	 */
	private void finishRegistration() {
		if (getCallingActivity() != null) {
			setResult(Activity.RESULT_OK);
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("new_activity", true);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * A failure is logged and swallowed, so registration still moves on to the next screen.
	 */
	private void startSyncTimer() {
		try {
			SyncService.Companion.startWithAction(this, "sync");
		} catch (Throwable throwable) {
			timber.log.Timber.e(throwable, "Could not start syncUp timer");
		}
	}

	/**
	 * The extra is put only when the flag is true. Absent and false both read as false in
	 * onCreate.
	 */
	public static void start(Context context, Boolean afterRegistration) {
		Intent intent = new Intent(context, RegistrationActivity.class);
		if(afterRegistration) {
			intent.putExtra("AFTER_REGISTRATION", afterRegistration);
		}
		context.startActivity(intent);
	}

	private void showNotificationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.can_off_notif);
		// The dialog cannot be cancelled, so only the OK button moves the flow on.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// isImportDone becomes true only once the import succeeds. Until then, progress is
				// shown and the import's success handler finishes registration.
				if (toggleFlags.isImportDone()) {
					finishRegistration();
				} else {
					importPending = true;
					showProgressById(R.string.downloading_words);
				}
			}
		});
		builder.create().show();
	}

	private void finishExercisesStep() {
		showNotificationDialog();
	}

	/**
	 * refreshDictionaries starts only after clearDictionaries completes. The work runs on the io
	 * scheduler, and both callbacks run on the main thread, where they can touch the UI and
	 * importPending. On failure, the flag stays false.
	 */
	private Disposable createImportSubscription() {
		return wordImporter.clearDictionaries()
				.andThen(wordImporter.refreshDictionaries())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(() -> {
							((LanguageCardsApplication) getApplication()).initTextToSpeech();
							hideProgress();
							releaseWakeLock();
							toggleFlags.setImportDone(true);
							if (importPending) {
								hideProgress();
								finishRegistration();
							}
						},
						e -> {
							timber.log.Timber.e(e, "Could not import words");
							ToastUtils.showShortToast(this, "Could not import words");
							hideProgress();
							releaseWakeLock();
						});
	}

	/**
	 * The lock is taken before subscribing, so the device stays awake during the import. The
	 * disposable is handed to addDisposable.
	 */
	private void startImportWithWakeLock() {
		acquireWakeLock();
		addDisposable(createImportSubscription());
	}

	/**
	 * wakeLock is null if PowerManager was unavailable. The isHeld check matters because the
	 * timeout may already have released the lock, and releasing a lock that is not held throws.
	 */
	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * add works here only because the container starts empty on a fresh launch.
	 */
	private void showGoalFragment() {
		fragmentManager.beginTransaction().add(R.id.container, new DailyGoalFragment(), "goalform").commit();
	}

	private void acquireWakeLock() {
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (powerManager != null) {
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock_tag");
			// 3 × 60 × 1000 = 180000 ms.
			wakeLock.acquire(3 * 60 * 1000L /*3 minutes*/);
		}
	}


	/**
	 * With no network, it shows a message and makes no request. Otherwise progress stays visible
	 * until one of the two callbacks hides it.
	 */
	public void register(String name, String lastName, String email, String password) {
		if (!NetworkUtils.isNetworkAvailable(RegistrationActivity.this)) {
			showMessage(R.string.message_error_no_internet_for_sign_in);
		} else {
			showProgressById(R.string.registring);
			addDisposable(authService.register(name, lastName, email, password)
					.subscribe(() -> {
								hideProgress();
								startSyncTimer();
								// The next step is a new activity, and this one finishes, so the
								// goal steps here are not shown on this path.
								ImportantInformationActivity.Companion.start(this, true, true);
								finish();
							},
							e -> {
								timber.log.Timber.e(e, "Could not register");
								hideProgress();
								// A 403 body is parsed as MessageResponse. "EMAIL.TAKEN" maps to the
								// localized message, and any other message is shown as sent.
								if (e instanceof HttpException && ((HttpException) e).code() == 403) {
									HttpException httpException = (HttpException) e;
									String responseBody = httpException.response().errorBody().string();
									Gson gson = new Gson();
									MessageResponse response = gson.fromJson(responseBody, MessageResponse.class);
									showToast(response.getMessage().equals("EMAIL.TAKEN") ? getString(R.string.email_taken_error_message) : response.getMessage());
								} else {
									showError(e);
								}
							}));
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		// Keeps the screen on for the whole flow, including the import.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		fragmentManager = getSupportFragmentManager();
		getComponent().inject(this);
		// Reset before the import can start, so the dialog waits for this run's import rather than
		// an earlier one. A recreated screen keeps the flag and its restored step, and restarts
		// only an import that its old instance left unfinished.
		if (savedInstanceState == null) {
			toggleFlags.setImportDone(false);
		}

		// The import starts on any creation that finds the flag false, including a recreation. The
		// goal fragment is added only on a fresh start, because the FragmentManager restores
		// fragments itself on recreation.
		if (getIntent().getBooleanExtra("AFTER_REGISTRATION", false)) {
			if (!toggleFlags.isImportDone()) {
				startImportWithWakeLock();
			}
			if (savedInstanceState == null) {
				showGoalFragment();
			}
		} else if (savedInstanceState == null) {
			showRegistrationForm();
		}
	}

	/**
	 * Posted by DailyGoalFragment's next button.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Placeholder placeholder) {
		showExercisesFragment();
	}

	/**
	 * Posted by the form for validation errors on views that are not EditTexts, and shown here as
	 * a toast.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Label event) {
		showToast(event.getValue());
	}

	/**
	 * Posted by the form after validation passes.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(RegisterEvent event) {
		register(event.getName(), event.getLastName(), event.getEmail(), event.getPassword());
	}

	/**
	 * Posted by ExercisesTimeFragment.next.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Marker event) {
		finishExercisesStep();
	}

	/**
	 * Posted by DailyGoalFragment on each resume.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Token token) {
		toolbar.setTitle(R.string.set_a_goal);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The activity is registered only between onStart and onStop. Events posted while it is
		// stopped are not delivered to it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * replace removes the goal fragment from the container. No back-stack entry is added.
	 */
	void showExercisesFragment() {
		toolbar.setTitle(R.string.exercises_settings);
		fragmentManager.beginTransaction().replace(R.id.container, new ExercisesTimeFragment(), "exercises").commit();
	}

	/**
	 * Used only on a fresh start without the AFTER_REGISTRATION extra.
	 */
	void showRegistrationForm() {
		fragmentManager.beginTransaction().add(R.id.container, new RegistrationInputFormFragment(), "registrform").commit();
	}

}
