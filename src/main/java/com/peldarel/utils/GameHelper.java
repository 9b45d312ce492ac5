/*
 * Wraps Google Play Games sign-in and leaderboards for the single activity passed to setup, and
 * every public method returns early or false until that activity is set. isSignedIn blocks the
 * calling thread while the UI thread reads the last signed-in account, with a semaphore passing
 * the answer back. The leaderboard calls move onto the UI thread, check sign-in there, and only
 * then build a leaderboards client for that account. The interactive sign-in result comes back
 * through the activity, which must forward it to onActivityResult.
 */
package com.peldarel.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.peldarel.hexnumber.R;

import java.util.concurrent.Semaphore;

public class GameHelper {
    /**
     * Request codes tell results apart in onActivityResult, which consumes only RC_SIGN_IN;
     * results with RC_LEADERBOARD_UI make it return false.
     */
    private static final int RC_SIGN_IN = 1806301;
    private static final int RC_LEADERBOARD_UI = 1806302;
    private static GameHelper _instance = null;
    /**
     * Static, so it is shared by every GameHelper; it is written inside the UI-thread runnable and
     * read after the semaphore is acquired, and the release/acquire pair makes that write visible
     * to the reader.
     */
    private static boolean _isSignedIn = false;

    public static GameHelper getInstance() {
        if (_instance == null) {
            _instance = new GameHelper();
        }

        return _instance;
    }

    private Activity _context = null;

    public GameHelper() {
    }

    /**
     * Must run before any other call, and again if the activity is recreated, since every method
     * works through this reference.
     */
    public void setup(Activity context) {
        _context = context;
    }

    public boolean isSignedIn() {
        if (_context == null) {
            return false;
        }

        // Reset first so a stale true from an earlier call is never returned if the check does not
        // complete.
        _isSignedIn = false;
        // Zero permits, so acquire waits until the runnable has checked the account and released.
        Semaphore semaphore = new Semaphore(0);
        // When already on the UI thread, runOnUiThread runs the action at once, so the release
        // comes before the acquire; this is why the leaderboard runnables can call isSignedIn
        // without blocking.
        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _isSignedIn = (GoogleSignIn.getLastSignedInAccount(_context) != null);
                semaphore.release();
            }
        });

        try {
            // If the wait is interrupted, the trace is printed and whatever _isSignedIn holds at
            // that moment is returned, which may still be false.
            semaphore.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _isSignedIn;
    }

    /**
     * Starts the interactive flow; its outcome arrives later in the activity's onActivityResult
     * with RC_SIGN_IN.
     */
    public void signin() {
        if (_context == null) {
            return;
        }

        startSignInIntent();
    }

    private void startSignInIntent() {
        if (_context == null) {
            return;
        }

        // DEFAULT_GAMES_SIGN_IN asks for the sign-in options that Play Games needs.
        GoogleSignInClient signInClient = GoogleSignIn.getClient(_context,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        Intent intent = signInClient.getSignInIntent();
        _context.startActivityForResult(intent, RC_SIGN_IN);
    }

    private void signInSilently() {
        if (_context == null) {
            return;
        }

        GoogleSignInClient signInClient = GoogleSignIn.getClient(_context,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        // Passing the activity ties the listener to that activity's lifecycle.
        signInClient.silentSignIn().addOnCompleteListener(_context,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        task.isSuccessful();
                    }
                });
    }

    /**
     * Leaderboards open only when signed in; there is just a success listener, so a failure to get
     * the intent shows nothing.
     */
    public void showAllLeaderboards() {
        if (_context == null) {
            return;
        }

        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isSignedIn()) {
                    return;
                }

                // The account is read again here, after isSignedIn has returned true.
                Games.getLeaderboardsClient(_context,
                        GoogleSignIn.getLastSignedInAccount(_context)).getAllLeaderboardsIntent()
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                _context.startActivityForResult(intent, RC_LEADERBOARD_UI);
                            }
                        });
            }
        });
    }

    /**
     * Sends the score without waiting for a result; the call is skipped with no notice when there
     * is no activity or no signed-in player.
     */
    public void submitScore(final String leaderboardId, final long score) {
        if (_context == null) {
            return;
        }

        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isSignedIn()) {
                    return;
                }

                Games.getLeaderboardsClient(_context,
                        GoogleSignIn.getLastSignedInAccount(_context))
                        .submitScore(leaderboardId, score);
            }
        });
    }

    /**
     * Returns true for any RC_SIGN_IN result so the caller can stop handling it; on success
     * nothing else is needed, because later calls read the account through getLastSignedInAccount.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            if (resultCode != Activity.RESULT_OK) {
                if (_context != null) {
                    MessageHelper.complain(_context, _context.getString(R.string.gamehelper_sign_in_failed));
                }
            }
            return true;
        }

        return false;
    }
}
