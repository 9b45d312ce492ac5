// Stand-in for Flurry analytics: events go to the Android log (tag FlurryAgent).
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    /** Flurry's own debug output; the stand-in has none. */
    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String apiKey) {
        Log.d(TAG, "init " + apiKey);
    }

    public static void logEvent(String eventName) {
        Log.d(TAG, eventName);
    }
}
