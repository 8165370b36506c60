// Stand-in for Fabric (not served): logs the kits it is given; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {
    private static final String TAG = "Fabric";

    private final Kit[] kits;
    private final boolean debuggable;

    private Fabric(Kit[] kits, boolean debuggable) {
        this.kits = kits;
        this.debuggable = debuggable;
    }

    public static Fabric with(Fabric fabric) {
        // Unlike Fabric, no kit is started; each one is only logged.
        for (Kit kit : fabric.kits) {
            Log.i(TAG, "Stand-in, not started: " + kit.getClass().getSimpleName()
                    + (fabric.debuggable ? " (debuggable)" : ""));
        }
        return fabric;
    }

    public static class Builder {
        private Kit[] kits = new Kit[0];
        private boolean debuggable;

        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            this.kits = Arrays.copyOf(kits, kits.length);
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(kits, debuggable);
        }
    }
}
