/*
 * Helpers shared by the tests. start runs the splash for five seconds of main-looper time so that
 * it hands over, builds GameActivity from the intent the splash started, then idles. The other
 * helpers read the latest alert or count exact log matches under a tag.
 */
package com.peldarel.hexnumber;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as the launcher does, and reads what it shows and what the stand-ins log. */
final class GameTests {
    static GameActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Five seconds is when the splash starts the game, as StartTest checks; with less time, no
        // intent would have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        return game;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null when no alert has been shown.
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    static int count(String tag, String message) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                n++;
            }
        }
        return n;
    }

    static boolean logged(String tag, String message) {
        return count(tag, message) > 0;
    }
}
