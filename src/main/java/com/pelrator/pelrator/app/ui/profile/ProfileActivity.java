/*
 * Shows and edits the signed-in user's profile: names, email, account type, a yes/no
 * language-practice choice and an avatar photo. onCreate injects dependencies and wires the
 * listeners. onResume reloads the user, and bindUser copies the user into the views and keeps it
 * in currentUser for later edits. Taps open the edit screens or the premium dialog, or start the
 * logout flow, which syncs dictionaries before signing out. A picked image is shrunk, shown, saved
 * as a local URI in AppPreferences and uploaded, and the returned URL is stored as the remote
 * photo that loadAvatar prefers.
 */
package com.pelrator.pelrator.app.ui.profile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.ToolbarActivity;
import com.pelrator.pelrator.app.ui.billing.RequestPremiumAccountDialog;
import com.pelrator.pelrator.app.ui.login.LoginActivity;
import com.pelrator.pelrator.auth.AuthService;
import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.auth.DictionarySyncInteractor;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.domain.model.User;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.util.ImageUtils;
import com.pelrator.pelrator.util.NetworkUtils;
import com.pelrator.pelrator.util.ToastUtils;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

public class ProfileActivity extends ToolbarActivity {

    /**
     * Passes the runtime camera-permission result on to the picker. On grant it opens the same
     * chooser as launchImagePicker, with the request code it was built with. On refusal it only
     * shows an error toast.
     */
    private class CameraPermissionCallback implements pl.tajchert.nammu.PermissionCallback {
        private int requestCode;

        public CameraPermissionCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void permissionRefused() {
            ToastUtils.showShortToastResource(ProfileActivity.this, R.string.message_error_read_phone_state_required);
        }

        @Override
        public void permissionGranted() {
            pl.aprilapps.easyphotopicker.EasyImage.openChooserWithGallery(ProfileActivity.this, getString(R.string.dialog_title_pick_image_source), requestCode);
        }
    }

    /**
     * Runs after the premium request dialog reports success. It reloads the user with
     * loadUser(false) and rebinds, so the account-type label is read again from
     * userRepository.isPremiumUser().
     */
    private class PremiumAccessSuccessListener implements RequestPremiumAccountDialog.SuccessCallback {
        @Override
        public void onSuccess() {
            addDisposable(
                    userRepository.loadUser(false)
                            .subscribe(user -> bindUserToActivity(ProfileActivity.this, user), timber.log.Timber::e)
            );
        }
    }

    @Inject
    AuthService sessionManager;

    @Inject
    UserRepository userRepository;

    @Inject
    DictionarySyncInteractor dictionarySyncInteractor;

    @Inject
    CardSyncRepository cardSyncRepository;

    @Inject
    AppPreferences appPreferences;

    TextView emailTV;

    TextView nameTV;

    TextView lastNameTV;

    TextView accountTypeTV;

    View nameLL;

    View emailLL;

    View accountTypeLL;

    View changePasswordBtn;

    Button premiumAccessBtn;

    ImageButton imageWordBtn;

    ImageView imageProfileIV;

    TextView languagePracticeTextView;

    /**
     * Null until the first bindUser. The language picker sends its choice to the server only once
     * this is set.
     */
    private User currentUser;


    private int yesStringId = R.string.yes;

    private int noStringId = R.string.no;

    /**
     * Index 0 holds the yes label and index 1 the no label. The language picker stores the chosen
     * index, and bindUser shows one of these labels from user.isReady().
     */
    private int choiceLabels[] = {yesStringId, noStringId};

    private String avatarUri = "";

    /**
     * Set only when an avatar upload starts. onResume checks it so the user is not reloaded while
     * an upload is still pending.
     */
    private io.reactivex.disposables.Disposable uploadDisposable;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }


    /**
     * Static entry point used by PremiumAccessSuccessListener; it forwards to the private
     * bindUser.
     */
    static void bindUserToActivity(ProfileActivity profileActivity, User user) {
        profileActivity.bindUser(user);
    }

    /**
     * The account-type label comes from userRepository.isPremiumUser(), not from the passed user.
     * The avatar is reloaded from preferences on every bind, so each result from loadUser repaints
     * the whole screen.
     */
    private void bindUser(User user) {
        currentUser = user;
        emailTV.setText(user.getEmail());
        nameTV.setText(user.getFirstName());
        lastNameTV.setText(user.getLastName());
        accountTypeTV.setText(userRepository.isPremiumUser() ? R.string.premium_account : R.string.free_account);
        languagePracticeTextView.setText(user.isReady() ? choiceLabels[0] : choiceLabels[1]);
        loadAvatar();
    }

    @SuppressLint({"RxLeakedSubscription", "CheckResult"})
    private void handleSelectedImage(File file, pl.aprilapps.easyphotopicker.EasyImage.ImageSource source, int requestCode) {
        Bitmap bitmap = null;
        try {
            // Camera shots on these manufacturers go through ImageUtils instead of a plain decode
            if ((Build.MANUFACTURER.equalsIgnoreCase("Samsung") || Build.MANUFACTURER.equalsIgnoreCase("Asus"))
                    && source == pl.aprilapps.easyphotopicker.EasyImage.ImageSource.CAMERA) {
                bitmap = ImageUtils.loadOriented(file);
            } else {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            // Shrink large images in place before showing and uploading them
            if (bitmap != null && (bitmap.getWidth() > 500 || bitmap.getHeight() > 500)) {
                ImageUtils.scaleAndSave(file, bitmap, 500, 500, 60);
            }
        } catch (IOException e) {
            ToastUtils.showShortToastResource(this, R.string.message_error_save_compressed_image);
        }
        if (bitmap != null) {
            Picasso.with(this).load(file).centerCrop().resize(500, 500).into(imageProfileIV);
            // The local URI is saved before the upload starts, so loadAvatar can fall back to it
            // when there is no remote photo or the remote one fails to load.
            avatarUri = Uri.fromFile(file).toString();
            appPreferences.setLocalPhoto(avatarUri);

            // The upload runs on the IO scheduler and reports back on the main thread. Only a
            // success stores the remote URL; a failure is just logged, and the local photo stays
            // the avatar source.
            uploadDisposable = userRepository.uploadAvatar(file)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(avatarUrl -> {
                        appPreferences.setRemotePhoto(avatarUrl);
                        timber.log.Timber.d("User avatar uploaded " + avatarUrl);
                    }, error -> timber.log.Timber.e(error, "Could not upload user avatar " + file));

        }
    }


    /**
     * Makes two requests. The first always passes false and drops its errors silently; the second
     * passes the current network state and logs failures. When offline, both pass false. Each
     * result calls bindUser, so the one that arrives later decides what stays on screen.
     */
    private void loadUser() {
        boolean isOnline = NetworkUtils.isNetworkAvailable(this);
        addDisposable(userRepository.loadUser(false)
                .subscribe(this::bindUser, e -> {
                }));
        addDisposable(userRepository.loadUser(isOnline)
                .subscribe(this::bindUser, e -> timber.log.Timber.e(e, "Could not get user")));
    }

    private void logout() {

        // Success and failure both hide the progress indicator. On success the login screen opens
        // and finish() removes this screen from the back stack.
        addDisposable(sessionManager.logout().subscribe(

                () -> {
                    hideProgress();
                    LoginActivity.start(this);
                    finish();
                },
                e -> {
                    hideProgress();
                    showError(e);
                }
        ));
    }

    @Keep
    void requestPremiumAccount() {
        // When offline, no dialog is created and only a message is shown. When online, the success
        // callback is attached right after newInstance, so a granted request triggers the reload.
        if (NetworkUtils.isNetworkAvailable(this)) {
            RequestPremiumAccountDialog dialog = RequestPremiumAccountDialog.newInstance(getSupportFragmentManager(), RequestPremiumAccountDialog.TAG);
            dialog.setSuccessCallback(new PremiumAccessSuccessListener());
        } else {
            showMessage(R.string.message_error_need_internet_for_premium);
        }
    }

    @Keep
    void showChangePasswordScreen() {
        ChangePasswordActivity.start(this);
    }

    @Keep
    void showEditEmailScreen() {
        EditEmailActivity.start(this);
    }

    @Keep
    void showEditFirstNameScreen() {
        EditNameActivity.start(this);
    }

    @Keep
    void showEditLastNameScreen() {
        EditLastNameActivity.start(this);
    }

    @Keep
    void showLogoutDialog() {
        // A signed-out user goes straight to login, with no dialog and without finishing this
        // screen.
        if (sessionManager.isLoggedIn()) {
            // Both buttons share this listener, so it checks for BUTTON_POSITIVE; the negative
            // button only closes the dialog.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    performLogout();
                }
            };

            new AlertDialog.Builder(this).setMessage(R.string.sure_to_logout)
                    .setPositiveButton(R.string.yes, listener)
                    .setNegativeButton(R.string.no, listener)
                    .show();
        } else {
            LoginActivity.start(this);
        }
    }

    private void launchImagePicker() {
        // Request code 1 is used on both paths, so the picker result carries the same code whether
        // permission was already granted or is granted now.
        if (pl.tajchert.nammu.Nammu.checkPermission(android.Manifest.permission.CAMERA)) {
            pl.aprilapps.easyphotopicker.EasyImage.openChooserWithGallery(this, getString(R.string.dialog_title_pick_image_source), 1);
        } else {
            pl.tajchert.nammu.Nammu.askForPermission(this, android.Manifest.permission.CAMERA, new CameraPermissionCallback(1));
        }
    }

    private void setupLanguagePicker() {
        // The first label comes from stored preferences, not from the user; bindUser later
        // overwrites it with user.isReady().
        languagePracticeTextView.setText(appPreferences.isLanguagePracticeZero() ? yesStringId : noStringId);
        languagePracticeTextView.setOnClickListener(v -> {
            final org.stub.dialog.ListDialog builder = new org.stub.dialog.ListDialog(this);
            builder.setItems(choiceLabels, (dialog, which) -> {
                languagePracticeTextView.setText(choiceLabels[which]);
                // The stored option is the list index, 0 for yes and 1 for no.
                // isLanguagePracticeZero is read back right after this to build the updated user.
                appPreferences.setLanguagePracticeOption(which);
                if (currentUser != null) {

                    // currentUser is replaced by a copy whose isReady follows the new preference,
                    // so later edits build on the updated value.
                    currentUser = User.copyWithIsReady(currentUser, appPreferences.isLanguagePracticeZero());
                    addDisposable(userRepository.updateUser(currentUser).subscribe(
                            this::hideProgress,
                            err -> {
                                hideProgress();
                                showError(err);
                            }
                    ));
                }
            });
            builder.show();
        });
    }


    /**
     * The remote photo wins when one is stored. The local photo is used when there is no remote
     * one, or through onError when the remote load fails. The placeholder drawable appears only
     * after a failed remote load with no local photo. With no remote and no local photo stored,
     * the view is left untouched.
     */
    private void loadAvatar() {
        String remotePhoto = appPreferences.getRemotePhoto();
        String localPhoto = appPreferences.getLocalPhoto();

        boolean hasRemote = remotePhoto != null && !remotePhoto.isEmpty();
        boolean hasLocal = localPhoto != null && !localPhoto.isEmpty();

        if (!hasRemote) {
            if (hasLocal) {
                Picasso.with(this).load(localPhoto).centerCrop().resize(500, 500).into(imageProfileIV);
            }
        } else {
            Picasso.with(this).load(remotePhoto).centerCrop().resize(500, 500)
                    .into(imageProfileIV, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            // Fall back to the local photo, or the placeholder if there is none
                            (hasLocal
                                    ? Picasso.with(ProfileActivity.this).load(localPhoto).centerCrop().resize(500, 500)
                                    : Picasso.with(ProfileActivity.this).load(R.drawable.ic_account_box_black_24dp))
                                    .into(imageProfileIV);
                        }
                    });
        }
    }

    private void setupListeners() {
        imageWordBtn.setOnClickListener(v -> launchImagePicker());
        // Runs from stored preferences, so a photo can appear before any user data arrives.
        loadAvatar();
        setupLanguagePicker();
    }

    private void performLogout() {
        // Unsynced dictionaries are sent first, off the main thread. Logout follows whether the
        // sync succeeds or fails; on failure the error is shown first.
        showProgressById(R.string.logging_out);
        addDisposable(cardSyncRepository.syncUnknownDictionaries().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                () -> logout(),
                err -> {
                    hideProgress();
                    showError(err);
                    logout();
                }
        ));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage checks whether this result comes from its picker. A picked file goes to
        // handleSelectedImage, and a picker failure shows a toast.
        pl.aprilapps.easyphotopicker.EasyImage.handleActivityResult(requestCode, resultCode, data, this, new pl.aprilapps.easyphotopicker.DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, pl.aprilapps.easyphotopicker.EasyImage.ImageSource source, int requestCode) {
                handleSelectedImage(imageFile, source, requestCode);
            }

            @Override
            public void onImagePickerError(Exception error, pl.aprilapps.easyphotopicker.EasyImage.ImageSource source, int requestCode) {
                ToastUtils.showShortToast(ProfileActivity.this, getString(R.string.message_error_load_image_failed));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Injection must come before setupListeners, which reads appPreferences through loadAvatar
        // and setupLanguagePicker.
        getComponent().inject(this);
        setupListeners();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to Nammu is what triggers CameraPermissionCallback. The loop only
        // logs each permission with its result and expects both arrays to have the same length.
        pl.tajchert.nammu.Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            timber.log.Timber.d("onRequestPermissionsResult $permission = " + permissions[i] + ", grantResult = " + grantResults[i]);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Null means no upload was ever started; disposed means the upload subscription has ended.
        // While an upload is pending, the user is not reloaded on resume.
        if (uploadDisposable == null || uploadDisposable.isDisposed()) {
            loadUser();
        }
    }


}
