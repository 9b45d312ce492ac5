/*
 * Shows a message-only alert whose OK button has a null listener, so tapping it just dismisses the
 * dialog.
 */
package com.peldarel.utils;

import android.app.Activity;
import android.app.AlertDialog;

public class MessageHelper {
    public static void complain(Activity activity, String message) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setMessage(message);
        b.setNeutralButton(android.R.string.ok, null);
        b.create().show();
    }
}
