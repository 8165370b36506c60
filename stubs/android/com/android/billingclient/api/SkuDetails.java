// Stand-in for Play Billing 1.x (not served): the stand-in client never returns any.
package com.android.billingclient.api;

public final class SkuDetails {

    private SkuDetails() {
    }

    public String getSku() {
        return null;
    }

    public String getPrice() {
        return null;
    }
}
