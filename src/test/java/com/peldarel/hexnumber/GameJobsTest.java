/*
 * Robolectric tests that call NativeUtils and GameActivity as the game would. Each starts a fresh
 * game through GameTests.start and reads the results from the latest dialog, the activities the
 * game started and log entries per tag.
 */
package com.peldarel.hexnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.peldarel.nativeutils.ConfigUtils;
import com.peldarel.nativeutils.NativeUtils;
import com.peldarel.nativeutils.UtilActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Alerts, purchases, rating, analytics and sharing. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    @Test
    public void alertAndOneLoadingDialog() {
        GameActivity game = GameTests.start();
        NativeUtils.displayAlert("Level complete");
        assertEquals("Level complete", GameTests.alertMessage());

        // Showing loading twice must leave only one dialog open: the second call replaces the
        // first, and hideLoading closes whichever dialog is current.
        game.showLoading("Please wait...");
        Dialog first = ShadowDialog.getLatestDialog();
        game.showLoading("Please wait...");
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        game.hideLoading();
        assertFalse(second.isShowing());
    }

    @Test
    public void purchasesReachTheGame() {
        GameActivity game = GameTests.start();
        NativeUtils.purchase("coins");
        // Starting a purchase or a restore reports no completion to the game, even with the
        // restore callback; only onProductPurchased does.
        NativeUtils.restorePurchase();
        GameTests.idle();
        game.onPurchaseHistoryRestored();
        assertFalse(GameTests.logged("MyGame", "onPurchaseCompleted true coins"));

        game.onProductPurchased("coins", null);
        assertTrue(GameTests.logged("MyGame", "onPurchaseCompleted true coins"));

        // Billing error 1 shows no alert, while error 6 shows the retry message.
        game.onBillingError(1, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        game.onBillingError(6, null);
        assertEquals("Could not make purchase right now. Please try again later.", GameTests.alertMessage());
    }

    @Test
    public void rateOpensTheStoreAndReviewAnswersReachTheGame() {
        GameActivity game = GameTests.start();
        ShadowActivity activity = shadowOf(game);
        // Rating opens the store page for ConfigUtils.APP_PNAME through a market: URI.
        NativeUtils.rateMyApp();
        Intent market = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + ConfigUtils.APP_PNAME, market.getDataString());

        String[] answers = {"onReviewTouchedYes", "onReviewTouchedNo", "onReviewTouchedLater"};
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        // Each pass opens the review dialog, taps one button and checks that exactly its own
        // answer reached the game once.
        for (int i = 0; i < answers.length; i++) {
            NativeUtils.showReviewPopup();
            AlertDialog review = ShadowAlertDialog.getLatestAlertDialog();
            review.getButton(buttons[i]).performClick();
            GameTests.idle();
            assertEquals(1, GameTests.count("MyGame", answers[i]));
        }
        // Only the "Rate it" tap opened the store again, so exactly one more intent is queued, and
        // it points to the same page as the first.
        assertEquals(market.getDataString(), activity.getNextStartedActivity().getDataString());
        assertNull(activity.getNextStartedActivity());
    }

    @Test
    public void analyticsReachFlurryAndFirebase() {
        GameActivity game = GameTests.start();
        NativeUtils.logEvent("level_up");
        NativeUtils.logEventWithValue("score", 5);
        NativeUtils.logEventWithMode("win", "hard", 3);
        NativeUtils.trackScreen("menu");
        // A JSON object with event and bundle keys becomes a Firebase event whose bundle holds the
        // inner pairs. The cut-off JSON on the next line must not throw, or the test stops there.
        game.logEventBundle("{\"event\":\"shop\",\"bundle\":{\"item\":\"hat\"}}");
        game.logEventBundle("{\"event\":");

        assertTrue(GameTests.logged("FlurryAgent", "level_up"));
        // Plain events reach Firebase with a null bundle. A value goes under "value", and a mode
        // goes under "mode".
        assertTrue(GameTests.logged("FirebaseAnalytics", "level_up null"));
        assertTrue(GameTests.logged("FirebaseAnalytics", "score Bundle[{value=5}]"));
        assertTrue(GameTests.logged("FirebaseAnalytics", "win Bundle[{mode=hard, value=3}]"));
        // trackScreen reaches Flurry as an event named view_ plus the screen name, and reaches
        // Firebase as the current screen.
        assertTrue(GameTests.logged("FlurryAgent", "view_menu"));
        assertTrue(GameTests.logged("FirebaseAnalytics", "screen menu"));
        assertTrue(GameTests.logged("FirebaseAnalytics", "shop Bundle[{item=hat}]"));
        // Five entries are checked by content above; this count of six catches any Firebase entry
        // added or lost beyond them.
        assertEquals(6, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
    }

    @Test
    public void shareStartsAChooserAndLogsItsResult() {
        GameActivity game = GameTests.start();
        ShadowActivity activity = shadowOf(game);
        // An empty link falls back to ConfigUtils.STORE_LINK as the shared text.
        NativeUtils.shareLink("");
        Intent chooser = activity.getNextStartedActivityForResult().intent;
        assertEquals(ConfigUtils.STORE_LINK, sharedText(chooser));
        // The chooser's result picks the Flurry event: RESULT_OK logs SHARE_DONE, and
        // RESULT_CANCELED logs SHARE_CANCEL.
        activity.receiveResult(chooser, Activity.RESULT_OK, null);
        GameTests.idle();
        assertTrue(GameTests.logged("FlurryAgent", "SHARE_DONE"));

        // A picture path that does not exist still shares the store link text under
        // CODE_SHARE_LINK and leaves no dialog showing.
        NativeUtils.shareWithPath("/no/such/picture.png", "Look");
        ShadowActivity.IntentForResult shared = activity.getNextStartedActivityForResult();
        assertEquals(UtilActivity.CODE_SHARE_LINK, shared.requestCode);
        assertEquals(ConfigUtils.STORE_LINK, sharedText(shared.intent));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        activity.receiveResult(shared.intent, Activity.RESULT_CANCELED, null);
        GameTests.idle();
        assertTrue(GameTests.logged("FlurryAgent", "SHARE_CANCEL"));

        // Posting a score starts a chooser without asking for a result, and its text contains the
        // points.
        game.postStatus(42);
        assertTrue(sharedText(activity.getNextStartedActivity()).contains("I got 42 points"));
    }

    /**
     * Checks that the chooser wraps a plain-text ACTION_SEND intent, then returns that intent's
     * text.
     */
    private static String sharedText(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
