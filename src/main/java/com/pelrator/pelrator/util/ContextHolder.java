/*
 * Holds no state: the constructor accepts a Context but keeps no reference.
 */
package com.pelrator.pelrator.util;

import android.content.Context;

public final class ContextHolder {

    public ContextHolder(Context context) {
    }
}
