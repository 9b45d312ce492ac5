/*
 * Builds a three-button alert on the given activity and shows it. The method returns at once. Each
 * button's listener later reports one answer through NativeFunction, and the positive listener
 * calls NativeUtils.rateMyApp only after its report.
 */
package com.peldarel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.peldarel.nativeutils.ConfigUtils;
import com.peldarel.nativeutils.NativeFunction;
import com.peldarel.nativeutils.NativeUtils;

/**
 * Asks the player to rate the game. Each answer is reported to the native side; rating also opens
 * the store page.
 */
public class AppRater {
    public static void showRateDialog(Activity activity) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        // The title and message name the app through ConfigUtils.APP_NAME, which is read when the
        // dialog is built.
        b.setTitle("Rate " + ConfigUtils.APP_NAME);
        b.setMessage("If you enjoy playing " + ConfigUtils.APP_NAME
                + ", please take a moment to rate it. Thanks for your support!");
        b.setPositiveButton("Rate it", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NativeFunction.onReviewTouchedYes();
                NativeUtils.rateMyApp();
            }
        });
        b.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NativeFunction.onReviewTouchedNo();
            }
        });
        // No listener dismisses the dialog itself, because an AlertDialog button closes its dialog
        // on click.
        b.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NativeFunction.onReviewTouchedLater();
            }
        });
        b.create().show();
    }
}
