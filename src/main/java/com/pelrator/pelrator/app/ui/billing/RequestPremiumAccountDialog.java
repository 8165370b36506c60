/*
 * Shows a subscription offer as a dialog fragment: it loads prices from the billing manager, lets
 * a logged-in user start a monthly or yearly purchase, and confirms the purchase by reloading the
 * user profile and refreshing dictionaries. onViewCreated shows the spinner and starts billing
 * setup. onBillingReady queries the subscription details, and SkuQueryListener fills the price
 * labels and reveals the content. A price tap launches the purchase flow, or sends a logged-out
 * user to a register or login prompt. A verified purchase leads to loadUpdatedProfile and then
 * loadPremiumDatabases, which ends in the success callback or in onPurchaseFailed, and either way
 * dismisses the dialog.
 */
package com.pelrator.pelrator.app.ui.billing;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.BaseFragment;
import com.pelrator.pelrator.app.ui.login.LoginActivity;
import com.pelrator.pelrator.app.ui.registration.RegistrationActivity;
import com.pelrator.pelrator.auth.AuthService;
import com.pelrator.pelrator.auth.CardSyncRepository;
import com.pelrator.pelrator.auth.DictionarySyncInteractor;
import com.pelrator.pelrator.auth.UserRepository;
import com.pelrator.pelrator.util.AppPreferences;
import com.pelrator.pelrator.device.BillingManager;
import com.pelrator.pelrator.device.SubscriptionSkus;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Receives billing callbacks while registered through startSetup(this) in onViewCreated;
 * onDestroyView unregisters it by setting the listener to null.
 */
public class RequestPremiumAccountDialog extends BaseFragment implements BillingManager.PurchaseListener {
    public static final String TAG = RequestPremiumAccountDialog.class.getSimpleName();

    @Inject
    AuthService userSession;

    @Inject
    UserRepository profileSync;

    @Inject
    CardSyncRepository dictionarySync;

    @Inject
    DictionarySyncInteractor dictionarySyncInteractor;

    TextView monthPeriodStatusTV;

    TextView annualPeriodStatusTV;

    ProgressBar progress;

    View dialogContentRL;

    View monthPaymentLL;

    View annualPaymentLL;

    TextView monthPriceTv;

    TextView annualPriceTv;

    @Inject
    AppPreferences statsStore;

    @Inject
    BillingManager billingManager;

    private CancelCallback cancelCallback;

    private SuccessCallback successCallback;

    /**
     * Set only when this dialog launches a purchase flow, so onPurchasesVerified ignores purchase
     * lists that arrive without a purchase started here.
     */
    private boolean purchaseStarted;

    /**
     * Held only while dictionaries refresh after a purchase, and released on both the success and
     * error paths of that refresh.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Register maps to the positive button, login to neutral, and cancel to negative, which does
     * nothing. Activities start from the alert's own context, and the alert stays on screen after
     * callers dismiss this fragment.
     */
    private void showRegisterOrLoginDialog() {
        final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case AlertDialog.BUTTON_NEGATIVE:
                        break;
                    case AlertDialog.BUTTON_POSITIVE:
                        // register
                        RegistrationActivity.start(((AlertDialog) dialogInterface).getContext(), false);
                        break;
                    case AlertDialog.BUTTON_NEUTRAL:
                        // login
                        LoginActivity.start(((AlertDialog) dialogInterface).getContext());
                        break;
                }
            }

        };
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.message_register_to_store_data)
                .setPositiveButton(R.string.register, clickListener)
                .setNegativeButton(R.string.cancel, clickListener)
                .setNeutralButton(R.string.login, clickListener).show();
    }

    /**
     * Routes a price by SKU id: "monthly" goes to monthPriceTv and "yearly1" to annualPriceTv. Any
     * other id returns without touching the UI. These ids must match the ones passed to
     * launchPurchaseFlow.
     */
    private void showSkuPrice(SkuDetails sku) {
        TextView priceTV;

        switch (sku.getSku()) {
            case "monthly":
                priceTV = monthPriceTv;
                break;
            case "yearly1":
                priceTV = annualPriceTv;
                break;
            default:
                return;
        }

        priceTV.setText(sku.getPrice());
    }

    /**
     * Also shows the dialog with the given manager and tag, so the caller gets back an instance
     * that is already showing and can attach its callbacks to it.
     */
    public static RequestPremiumAccountDialog newInstance(androidx.fragment.app.FragmentManager fragmentManager,
                                                          String tag) {
        RequestPremiumAccountDialog dialog = new RequestPremiumAccountDialog();
        dialog.setArguments(new Bundle());
        dialog.show(fragmentManager, tag);

        return dialog;
    }

    /**
     * Shared failure path reached from the profile and dictionary callbacks. It dismisses with
     * state loss allowed because it can run asynchronously after the host saved its state, and it
     * notifies cancelCallback only if one is set.
     */
    private void onPurchaseFailed() {
        showToast(R.string.message_error_problems_with_payment);
        hideProgress();

        dismissAllowingStateLoss();

        if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
    }

    /**
     * The refresh runs on the io scheduler and its result is handled on the main thread, so views
     * can be touched there. The wake lock is taken first so the device keeps running during the
     * download.
     */
    private void loadPremiumDatabases() {
        Log.d(TAG, "loadPremiumDatabases()");
        acquireWakeLock();

        showProgress(getString(R.string.message_dialog_loading_premium_databases));

        dictionarySync.refreshDictionaries().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    hideProgress();

                    // The success callback fires before dismissal, while the fragment is still
                    // attached.
                    if (successCallback != null) {
                        successCallback.onSuccess();
                    }

                    dismissAllowingStateLoss();

                    releaseWakeLock();

                }, e -> {
                    Timber.e(e, "Could not sync dictionaries after premium purchase");
                    onPurchaseFailed();

                    releaseWakeLock();
                });
    }

    /**
     * loadUser(true) forces a reload, and the premium check then reads the refreshed state:
     * premium continues to loadPremiumDatabases, and anything else counts as failure. No
     * schedulers are set here, so the threads used are decided by what loadUser returns.
     */
    private void loadUpdatedProfile() {
        Log.d(TAG, "loadUpdatedProfile()");

        showProgressById(R.string.message_dialog_checking_purchase);

        profileSync.loadUser(true)
                .subscribe(user -> {
                            if (profileSync.isPremiumUser()) {
                                loadPremiumDatabases();
                            } else {
                                onPurchaseFailed();
                            }
                        }, e -> {
                            Timber.e(e, "Could not sync profile after premium purchase");
                            onPurchaseFailed();
                        }
                );
    }

    /**
     * Click target of annualPaymentLL. Logged-in users get purchase status 0 stored and the yearly
     * flow launched; others see the register or login prompt while this dialog closes.
     */
    @Keep
    void annualPaymentSelected() {
        if (userSession.isLoggedIn()) {
            statsStore.setPurchaseStatus(0);
            startYearlyPurchase();

        } else {
            showRegisterOrLoginDialog();
            dismiss();
        }
    }

    private void startYearlyPurchase() {
        // The flag must be set before the flow launches so the verified-purchase callback that
        // follows is acted on.
        purchaseStarted = true;
        billingManager.launchPurchaseFlow(getActivity(), "yearly1", null);
    }

    /**
     * Click target of cancelBtn. It notifies the cancel callback, if any, before closing.
     */
    @Keep
    void cancel() {
        if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
        dismiss();
    }

    @Override
    public void onBillingReady() {
        // Queries the "subs" product type for every SKU listed by SubscriptionSkus; the answer
        // arrives in SkuQueryListener.
        Log.d(TAG, "onBillingClientSetupFinished()");
        List<String> skuList = SubscriptionSkus.getSkus();
        billingManager.querySkuDetails("subs", skuList, new SkuQueryListener());
    }

    @Override
    @SuppressLint("RxLeakedSubscription")
    public void onPurchasesVerified(List<Purchase> purchases) {
        Log.d(TAG, "onPurchasesUpdated purchases.size()=" + purchases.size());

        // An empty list, or purchases arriving before any flow started here, changes nothing and
        // leaves the dialog as it is.
        if (purchaseStarted && purchases.size() > 0) {
            loadUpdatedProfile();
        }
    }

    @Override
    public void onPurchaseAlreadyOwned() {
        // If the cached profile is already premium, the dialog only reports this and closes.
        // Otherwise the profile may be stale, so it is reloaded and checked as after a new
        // purchase.
        if (profileSync.isPremiumUser()) {
            showToast(R.string.message_subscription_already_purchased);
            dismissAllowingStateLoss();

        } else {
            loadUpdatedProfile();
        }
    }

    /**
     * Click target of monthPaymentLL. It follows the same branches as annualPaymentSelected, but
     * with the monthly SKU.
     */
    @Keep
    void monthPaymentSelected() {
        if (userSession.isLoggedIn()) {
            statsStore.setPurchaseStatus(0);
            startMonthlyPurchase();

        } else {
            showRegisterOrLoginDialog();
            dismiss();
        }
    }

    private void startMonthlyPurchase() {
        purchaseStarted = true;
        billingManager.launchPurchaseFlow(getActivity(), "monthly", null);

    }

    /**
     * Injection happens here, before onViewCreated uses billingManager. requestFeature has to come
     * before any content is set on the window.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        getComponent().inject(this);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches cannot close the dialog, so it closes only through the
        // cancel button or the flow's own dismissals.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);

        return dialog;
    }

    public void showContent() {
        // View fields are null before binding and after unbind, and the SKU response can arrive at
        // either of those times.
        if (progress == null || dialogContentRL == null) {
            return;
        }
        progress.setVisibility(View.GONE);
        dialogContentRL.setVisibility(View.VISIBLE);

    }

    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the content's layout space, so the dialog keeps its
        // size while the spinner shows.
        dialogContentRL.setVisibility(View.INVISIBLE);
    }

    public void setSuccessCallback(SuccessCallback successCallback) {
        this.successCallback = successCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_request_premium_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showLoading();

        billingManager.startSetup(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops billing callbacks from reaching this fragment once its views are gone.
        billingManager.setListener(null);
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private void acquireWakeLock() {
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            this.wakeLock = pm.newWakeLock(128, "lingo:wakelock_tag");
            // The 3-minute timeout frees the lock on its own even if neither release path runs.
            this.wakeLock.acquire(3 * 60 * 1000L /*3 minutes*/);
        }
    }

    public interface SuccessCallback {
        void onSuccess();
    }

    public interface CancelCallback {
        void onCancel();
    }

    private class SkuQueryListener implements SkuDetailsResponseListener {

        @Override
        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
            // A nonzero response code counts as failure: the dialog closes and a toast explains
            // why. A zero code with no details leaves the default price texts in place.
            if (responseCode != 0) {
                dismissAllowingStateLoss();
                showToast(R.string.message_error_could_not_get_subscriptions);
                Log.w(TAG, "Unsuccessful query for type: subs. Error code: " + responseCode);

            } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    Log.i(TAG, "Adding sku: " + skuDetails);
                    showSkuPrice(skuDetails);
                }
            }

            // Runs in every branch, including after dismissal, which relies on the null guard in
            // showContent.
            showContent();
        }
    }
}
