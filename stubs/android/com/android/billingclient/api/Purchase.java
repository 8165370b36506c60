// Stand-in for Play Billing 1.x (not served): no instance can be created, so no purchase exists.
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {

    private Purchase() {
    }

    public String getOriginalJson() {
        return null;
    }

    public String getSignature() {
        return null;
    }

    public static final class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
