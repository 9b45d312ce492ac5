/*
 * Robolectric tests of Play Games sign-in, leaderboards and achievements through NativeUtils. The
 * signed-in account is held statically by GoogleSignIn, so the test that signs an account in signs
 * it out again in its finally block.
 */
package com.peldarel.hexnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.peldarel.nativeutils.NativeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Game services and achievements. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    @Test
    public void signedOutAsksForSignIn() {
        GameActivity game = GameTests.start();
        ShadowActivity activity = shadowOf(game);
        assertFalse(NativeUtils.isSignedIn());

        // Signing in starts the sign-in intent for a result; a cancelled result shows the
        // sign-in-failed string as an alert.
        NativeUtils.gameServicesSignIn();
        Intent signIn = activity.getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.getAction());
        activity.receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals(game.getString(R.string.gamehelper_sign_in_failed), GameTests.alertMessage());

        // While signed out, asking for leaderboards starts sign-in instead, and a submitted score
        // leaves nothing under the Games tag.
        NativeUtils.showLeaderboards();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, activity.getNextStartedActivityForResult().intent.getAction());
        NativeUtils.submitScore("board", 10);
        GameTests.idle();
        assertTrue(ShadowLog.getLogsForTag("Games").isEmpty());

        // Achievement calls made while signed out show an alert that names the achievement and,
        // for increments, the number of steps.
        NativeUtils.unlockAchievement("first_win");
        assertEquals("Sign in to unlock the achievement first_win.", GameTests.alertMessage());
        NativeUtils.incrementAchievement("hundred_wins", 3);
        assertEquals("Sign in to add 3 steps to the achievement hundred_wins.", GameTests.alertMessage());
    }

    @Test
    public void signedInSubmitsAndShowsLeaderboards() {
        GoogleSignIn.signIn(new GoogleSignInAccount());
        try {
            GameActivity game = GameTests.start();
            assertTrue(NativeUtils.isSignedIn());
            NativeUtils.submitScore("board", 42);
            assertTrue(GameTests.logged("Games", "submitScore board 42"));

            // An empty leaderboard id is not submitted: Flurry gets NO_LEADERBOARD_ID, and Games
            // keeps only the first score.
            NativeUtils.submitScore("", 5);
            GameTests.idle();
            assertTrue(GameTests.logged("FlurryAgent", "NO_LEADERBOARD_ID"));
            assertEquals(1, ShadowLog.getLogsForTag("Games").size());

            // The idle runs the queued work before the started activity is read.
            NativeUtils.showLeaderboards();
            GameTests.idle();
            assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS,
                    shadowOf(game).getNextStartedActivityForResult().intent.getAction());
        } finally {
            GoogleSignIn.signIn(null);
        }
    }
}
