/*
 * Static helper that checks whether a TextView shows no visible text.
 */
package com.pelrator.pelrator.util;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.Calendar;

public final class TextViewUtils {
    static {
        Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Trims first, so text made only of spaces counts as empty.
     */
    public static boolean isTextViewEmpty(TextView editText) {
        return TextUtils.isEmpty(editText.getText().toString().trim());
    }
}
