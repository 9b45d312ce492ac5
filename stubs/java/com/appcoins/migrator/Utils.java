// Stand-in for the AppCoins proof-of-attention launcher: the start goes to the Android log (tag
// AppCoins).
package com.appcoins.migrator;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class Utils {
    public static void startPOA(Application application, Context context) {
        Log.d("AppCoins", "startPOA " + application.getPackageName());
    }
}
