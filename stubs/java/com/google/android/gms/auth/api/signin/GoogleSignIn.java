// Stand-in for Google sign-in. Signed out until a test's own call to signIn signs an account in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class GoogleSignIn {
    private static GoogleSignInAccount account;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** For tests only. */
    public static void signIn(GoogleSignInAccount signedIn) {
        account = signedIn;
    }
}
