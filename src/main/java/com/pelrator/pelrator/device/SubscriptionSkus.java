/*
 * Holds the fixed list of subscription product ids.
 */
package com.pelrator.pelrator.device;

import java.util.Arrays;
import java.util.List;

public final class SubscriptionSkus {
    private static final String[] skus = new String[] {
            "monthly",
            "yearly1"
    };

    private SubscriptionSkus() {

    }

    /**
     * Returns a fixed-size list over the array, so add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<String> getSkus() {
        return Arrays.asList(skus);
    }
}
