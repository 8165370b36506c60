// Stand-in for Play Billing 1.x (not served): answers unpaid; no purchase can succeed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public abstract class BillingClient {

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract int launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract int isFeatureSupported(String feature);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new UnpaidClient(listener);
        }
    }

    // Response codes: 0 = OK, 1 = user canceled. Callbacks arrive on the main looper.
    private static final class UnpaidClient extends BillingClient {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final PurchasesUpdatedListener listener;

        UnpaidClient(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void startConnection(BillingClientStateListener stateListener) {
            // Setup always reports 0 (OK) here without binding to the Play service, and
            // onBillingServiceDisconnected is never called.
            mainHandler.post(() -> stateListener.onBillingSetupFinished(0));
        }

        @Override
        public int launchBillingFlow(Activity activity, BillingFlowParams params) {
            // No purchase screen opens, unlike Play Billing: the listener is told 1 (user
            // canceled) with no purchases, and the call itself returns 0.
            if (listener != null) {
                mainHandler.post(() -> listener.onPurchasesUpdated(1, null));
            }
            return 0;
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
            mainHandler.post(() -> responseListener.onSkuDetailsResponse(0, new ArrayList<>()));
        }

        @Override
        public int isFeatureSupported(String feature) {
            return 0;
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            return new Purchase.PurchasesResult(0, new ArrayList<>());
        }
    }
}
