/*
 * Robolectric test of the app's start. It covers the application's setup, the splash's timing, the
 * values the splash leaves in ConfigUtils, and the GameActivity built from the intent the splash
 * started.
 */
package com.peldarel.hexnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.peldarel.nativeutils.ConfigUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The app starts, the splash applies the remote config and hands over to the game. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashStartsTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GudoApplication);
        // Before any activity exists, the application must have run its multidex setup, given
        // itself to the wallet helper, started POA with its package name and initialised Flurry
        // with the configured key.
        assertFalse(ShadowLog.getLogsForTag("MultiDex").isEmpty());
        assertSame(app, WalletUtils.getContext());
        assertTrue(GameTests.logged("AppCoins", "startPOA com.peldarel.hexnumber"));
        assertTrue(GameTests.logged("FlurryAgent", "init " + ConfigUtils.FLURRY_API_KEY));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // At 4900 ms the splash is still open; the extra 100 ms triggers the hand-off, so it falls
        // after 4900 ms and by 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // By the hand-off, the ad limits and ad unit ids are set, and the Vungle id is left empty.
        assertEquals(1, ConfigUtils.MIN_ADS);
        assertEquals(2, ConfigUtils.MAX_ADS);
        assertEquals("admob-interstitial-unit", ConfigUtils.ADMOB_FULLSCREEN_ID);
        assertEquals("admob-banner-unit", ConfigUtils.ADMOB_BANNER_ID);
        assertEquals("admob-reward-unit", ConfigUtils.ADMOB_REWARD_ID);
        assertEquals("unity-game-id", ConfigUtils.UNITY_ADS_ID);
        assertEquals("", ConfigUtils.VUNGLE_ADS_ID);

        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, started).setup();
        int flags = game.get().getWindow().getAttributes().flags;
        // The game keeps the screen on, passes the ad limits 1 and 2 on through setAdsShowConfig
        // and binds exactly one service.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(GameTests.logged("MyGame", "setAdsShowConfig 1 2"));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        game.destroy();
    }
}
