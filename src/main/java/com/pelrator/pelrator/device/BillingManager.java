/*
 * Wraps the Play Billing client: it connects, lists products and purchases, starts purchase flows,
 * and sends each purchase to VerifyUseCase before reporting it. startSetup stores the listener and
 * connects; once the connection succeeds, it reports readiness and queries owned in-app and
 * subscription purchases. Query results and purchase flow results both pass through
 * onPurchasesUpdated, which verifies each purchase asynchronously. Verified purchases collect in
 * one list, handed whole to the listener after each success. Work that needs a connection goes
 * through runWhenConnected, which reuses a live connection or opens a new one first.
 */
package com.pelrator.pelrator.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.pelrator.pelrator.auth.VerifyUseCase;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Response code of the most recent setup attempt, recorded after any success action has run.
     */
    private int setupResponseCode;
    /**
     * True from a setup that returns code 0 until the service disconnects; a failed setup leaves
     * it as it was.
     */
    private boolean connected;

    /**
     * Callbacks from this manager; startSetup calls onBillingReady on its listener before the
     * first purchase query.
     */
    public interface PurchaseListener {
        void onPurchasesVerified(List<Purchase> purchases);
        void onPurchaseAlreadyOwned();
        void onBillingReady();
    }

    private PurchaseListener listener;

    // The Google Play Billing library's client
    private BillingClient billingClient;
    private VerifyUseCase purchaseVerifier;

    /**
     * Purchases that passed verification. The list is cleared only when a full query result
     * arrives, so purchases from a flow pile up on top of queried ones.
     */
    private final List<Purchase> purchases = new ArrayList<>();

    /**
     * This object is registered as the purchase listener, so results of launched flows arrive in
     * onPurchasesUpdated. No connection is opened here; startSetup or the first runWhenConnected
     * call opens it.
     */
    public BillingManager(Context context, VerifyUseCase purchaseVerifier) {
        Log.d("BillingManager", "Creating Billing client.");
        BillingClient.Builder builder = BillingClient.newBuilder(context);
        builder.setListener(this);
        billingClient = builder.build();
        this.purchaseVerifier = purchaseVerifier;

        Log.d("BillingManager", "Starting setup.");
    }

    /**
     * A null client or a non-zero code leaves the current list untouched.
     */
    private void onQueryInventoryResult(Purchase.PurchasesResult queryResult) {
        if (billingClient == null || queryResult.getResponseCode() != 0) {
            Log.w("BillingManager", "Billing client was null or result code (" + queryResult.getResponseCode()
                    + ") was bad - quitting");
            return;
        }

        Log.d("BillingManager", "Query inventory was successful.");

        // Rebuild the purchases inventory from the new list of purchases
        purchases.clear();
        // Passing code 0 sends the fresh list through the same verification as flow results;
        // clearing first keeps a purchase that is already held from being added twice.
        onPurchasesUpdated(0, queryResult.getPurchasesList());
    }

    /**
     * For code 0 the list must be non-null, since it is iterated. Each purchase is verified on its
     * own, so with two valid purchases the listener is called twice, first with one item and then
     * with two.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> list) {
        // 0: OK, 7: item already owned, 1: user canceled
        if (responseCode == 0) {
            for(Purchase purchase : list) {
                verifyPurchase(purchase);
            }
        } else if (responseCode == 7) {
            if(listener != null) listener.onPurchaseAlreadyOwned();
        } else if (responseCode == 1) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.i("BillingManager", "onPurchasesUpdated() - getUserMaybe cancelled the purchase flow - skipping");
        } else {
            Log.w("BillingManager","onPurchasesUpdated() got unknown resultCode: " + responseCode);
        }
    }

    @SuppressLint("RxLeakedSubscription")
    private void verifyPurchase(Purchase purchase) {
        String body = purchase.getOriginalJson();
        String signature = purchase.getSignature();

        purchaseVerifier.verifyCredentials(body, signature)
                .subscribe(() -> {
                    Log.d("BillingManager", "Got a verified purchase: " + purchase);

                    purchases.add(purchase);

                    if(listener != null) listener.onPurchasesVerified(purchases);
                }, error -> Log.i("BillingManager", "Got a purchase: " + purchase + "; but signature is bad. Skipping..."));
    }

    /**
     * A plain purchase: no old SKUs are passed, so nothing is replaced.
     */
    public void launchPurchaseFlow(Activity activity, String sku, String userId) {
      launchBillingFlow(activity, sku, null, userId);
    }

    /**
     * A non-null oldSkus asks Play to replace those subscriptions with sku, and userId is passed
     * as the account id. The flow starts only once a connection exists.
     */
    public void launchBillingFlow(final Activity activity, final String sku, final ArrayList<String> oldSkus, final String userId) {
      runWhenConnected(new Runnable() {
        @Override
        public void run() {
                    Log.d("BillingManager", "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null));
                    BillingFlowParams purchaseParams = BillingFlowParams
                            .newBuilder()
                            .setSku(sku)
                            .setAccountId(userId)
                            .setOldSkus(oldSkus)
                            .build();

                    billingClient.launchBillingFlow(activity, purchaseParams);
        }
      });
    }

    /**
     * The listener must be non-null, because the success action calls onBillingReady on it without
     * a check. At that point connected is already true, so queryPurchases2 runs at once inside the
     * same callback.
     */
    public void startSetup(PurchaseListener listener) {
        this.listener = listener;
        startConnection(new Runnable() {
            @Override
            public void run() {
                BillingManager.this.listener.onBillingReady();
                Log.d("BillingManager", "Setup successful. Querying inventory.");
                queryPurchases2();
            }
        });
    }

    /**
     * onSuccess runs only when setup returns 0; on any other code it is dropped and nothing is
     * reported.
     */
    public void startConnection(Runnable onSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                Log.d("BillingManager", "Setup finished. Response code: " + billingResponseCode);

                if (billingResponseCode == 0) {
                    connected = true;
                    if(onSuccess != null) {
                        onSuccess.run();
                    }
                }
                setupResponseCode = billingResponseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    /**
     * When not connected, the task becomes the success action of a new connection, so it runs only
     * if that setup succeeds and is lost without notice otherwise.
     */
    private void runWhenConnected(Runnable runnable) {
        if(connected) runnable.run();
        else startConnection(runnable);
    }

    /**
     * The response code and details list are forwarded unchanged to the caller's listener.
     */
    public void querySkuDetails(final String itemType, final List<String> skuList, final SkuDetailsResponseListener responseListener) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(itemType);

                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        responseListener.onSkuDetailsResponse(responseCode, skuDetailsList);
                    }
                });
            }
        });
    }

    /**
     * Code 0 means supported; any other code is logged and treated as unsupported.
     */
    public boolean areSubscriptionsSupported2() {
        int responseCode = billingClient.isFeatureSupported("subscriptions");
        if (responseCode != 0) {
            Log.w("BillingManager", "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    /**
     * In-app purchases are queried first. Subscription purchases are appended to the same list
     * only when subscriptions are supported and their query returns 0. The combined result carries
     * the in-app response code, so if the in-app query fails, onQueryInventoryResult discards
     * everything, subscriptions included.
     */
    public void queryPurchases2() {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();

                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
                Log.i("BillingManager", "Querying purchases elapsed time: " + (System.currentTimeMillis() - startTime) + "ms");
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported2()) {
                    Purchase.PurchasesResult subscriptionResult
                            = billingClient.queryPurchases("subs");
                    Log.i("BillingManager", "Querying purchases and subscriptions elapsed time: " + (System.currentTimeMillis() - startTime) + "ms");
                    Log.i("BillingManager", "Querying subscriptions result code: "
                            + subscriptionResult.getResponseCode()
                            + " res: " + subscriptionResult.getPurchasesList().size());

                    if (subscriptionResult.getResponseCode() == 0) {
                        // addAll writes into the in-app result's own list, which is then passed on
                        // as the combined inventory.
                        purchasesResult.getPurchasesList().addAll(
                                subscriptionResult.getPurchasesList());
                    }
                    else {
                        Log.e("BillingManager", "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == 0) {
                    Log.i("BillingManager", "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w("BillingManager", "queryPurchases() got an error response code: " +
                            purchasesResult.getResponseCode());
                }
                onQueryInventoryResult(purchasesResult);
            }
        });
    }

    /**
     * Replaces the listener; null is accepted here, since the purchase callbacks check for it.
     */
    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }
}
