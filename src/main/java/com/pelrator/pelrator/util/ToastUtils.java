/*
 * Static helpers that build and show a long or short toast from a string or string resource.
 */
package com.pelrator.pelrator.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    /**
     * Holds the toast most recently created by any of the three methods; each call overwrites it.
     */
    private static Toast lastToast = null;

    private ToastUtils() {
    }

    public static void showLongToast(Context context, int id) {
        lastToast = Toast.makeText(context, id, Toast.LENGTH_LONG);
        lastToast.show();
    }

    public static void showShortToast(Context context, String str) {
        lastToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        lastToast.show();
    }

    public static void showShortToastResource(Context context, int id) {
        lastToast = Toast.makeText(context, id, Toast.LENGTH_SHORT);
        lastToast.show();
    }
}
