// Stand-in for a list-dialog builder library (not served): an AppCompat AlertDialog list.
package org.stub.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class ListDialog {
    private final Context context;
    private final AlertDialog.Builder builder;

    public ListDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public void setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
    }

    public void setItems(int[] stringResIds, DialogInterface.OnClickListener listener) {
        CharSequence[] items = new CharSequence[stringResIds.length];
        for (int i = 0; i < stringResIds.length; i++) {
            items[i] = context.getString(stringResIds[i]);
        }
        builder.setItems(items, listener);
    }

    public void show() {
        builder.show();
    }
}
