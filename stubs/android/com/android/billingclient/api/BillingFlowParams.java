// Stand-in for Play Billing 1.x (not served): purchase-flow parameters; the stand-in client ignores them.
package com.android.billingclient.api;

import java.util.ArrayList;

public final class BillingFlowParams {

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        /**
         * Unlike the library, these setters store nothing; their arguments are dropped.
         */
        public Builder setSku(String sku) {
            return this;
        }

        public Builder setAccountId(String accountId) {
            return this;
        }

        public Builder setOldSkus(ArrayList<String> oldSkus) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
