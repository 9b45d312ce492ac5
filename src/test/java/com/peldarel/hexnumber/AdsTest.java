/*
 * Robolectric tests that drive ads through NativeUtils on a game started by GameTests. They check
 * the banner view, log entries counted per tag and shared preferences. The ConfigUtils fields set
 * at the top of a test decide which network serves each ad, so each test sets them before
 * GameTests.start.
 */
package com.peldarel.hexnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.peldarel.nativeutils.ConfigUtils;
import com.peldarel.nativeutils.NativeUtils;
import com.peldarel.utils.ads.AdManager;
import com.peldarel.utils.ads.AdmobHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Banner, interstitial, reward video and ad priorities. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String ADMOB_SHOWN = "interstitial shown: admob-interstitial-unit";

    /**
     * ConfigUtils fields and the AdManager instance are static, so a value one test sets would
     * reach the next. This puts back what the other tests expect: AdMob priority "000", no Unity
     * ids and a fixed ad order.
     */
    @After
    public void resetConfig() {
        ConfigUtils.ADMOB_PRIORITY = "000";
        ConfigUtils.UNITY_PRIORITY = "";
        ConfigUtils.UNITY_VIDEO_ID = "";
        ConfigUtils.UNITY_REWARD_ID = "";
        AdManager.getInstance().setRandomAdsEnabled(false);
    }

    /** The banner's wrapper, the last view added to the activity's content. */
    static View banner(GameActivity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        ViewGroup wrapper = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(wrapper.getChildAt(0) instanceof AdView);
        return wrapper;
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() {
        GameTests.start();
        GameActivity game = GameTests.start();
        NativeUtils.hideAd();
        assertEquals(View.GONE, banner(game).getVisibility());
        NativeUtils.showAd();
        assertEquals(View.VISIBLE, banner(game).getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) banner(game).getLayoutParams()).gravity);
    }

    @Test
    public void interstitialInFixedAndRandomOrder() {
        // A Unity video id alone is not enough: with random order off, both calls go to AdMob. The
        // idle between them runs work queued on the main looper, such as the next interstitial's
        // load.
        ConfigUtils.UNITY_VIDEO_ID = "video";
        GameActivity game = GameTests.start();
        NativeUtils.showInterstitialAd();
        GameTests.idle();
        NativeUtils.showInterstitialAd();
        assertEquals(2, GameTests.count("Ads", ADMOB_SHOWN));
        assertFalse(GameTests.logged("UnityAds", "shown: video"));
        // Reads the time of the last interstitial shown, which is stored under
        // last_show_time_inter in the adtime preferences. The 0 passed here is only the default
        // for when nothing was stored.
        long shownAt = game.getSharedPreferences("adtime", Context.MODE_PRIVATE).getLong("last_show_time_inter", 0);
        assertTrue(shownAt > 0);

        // With random order on, the next two calls add one AdMob show and one Unity show, so the
        // totals go from 2 and 0 to 3 and 1.
        AdManager.getInstance().setRandomAdsEnabled(true);
        GameTests.idle();
        NativeUtils.showInterstitialAd();
        GameTests.idle();
        NativeUtils.showInterstitialAd();
        assertEquals(3, GameTests.count("Ads", ADMOB_SHOWN));
        assertEquals(1, GameTests.count("UnityAds", "shown: video"));
    }

    @Test
    public void rewardVideoReachesTheGame() {
        GameTests.start();
        assertTrue(NativeUtils.canShowRewardAds());
        NativeUtils.showRewardVideo();
        assertTrue(GameTests.logged("MyGame", "onRewardVideoCompleted true"));

        // An empty AdMob reward id leaves no reward source, so the game gets the no-ads alert
        // instead of a video. The finally block puts back the id that StartTest expects.
        ConfigUtils.ADMOB_REWARD_ID = "";
        try {
            assertFalse(NativeUtils.canShowRewardAds());
            NativeUtils.showRewardVideo();
            assertEquals("There is no ads available. Please try again later.",
                    GameTests.alertMessage());
        } finally {
            ConfigUtils.ADMOB_REWARD_ID = "admob-reward-unit";
        }
    }

    @Test
    public void unityRewardReachesTheGame() {
        ConfigUtils.UNITY_REWARD_ID = "reward";
        ConfigUtils.UNITY_PRIORITY = "001";
        GameTests.start();
        NativeUtils.showRewardVideo();
        assertTrue(GameTests.logged("UnityAds", "shown: reward"));
        assertTrue(GameTests.logged("MyGame", "onRewardVideoCompleted true"));
    }

    @Test
    public void prioritiesOrderEachList() {
        // Each digit ranks one kind of ad, and these asserts expect the higher digit to win. In
        // the second digit, Unity's 1 beats AdMob's 0, so Unity serves the interstitial. In the
        // third digit, AdMob's 2 beats Unity's 0, so AdMob serves the reward, just as Unity's
        // "001" beat AdMob's "000" in the test above.
        ConfigUtils.ADMOB_PRIORITY = "102";
        ConfigUtils.UNITY_PRIORITY = "010";
        ConfigUtils.UNITY_VIDEO_ID = "video";
        ConfigUtils.UNITY_REWARD_ID = "reward";
        GameActivity game = GameTests.start();
        NativeUtils.showInterstitialAd();
        assertTrue(GameTests.logged("UnityAds", "shown: video"));
        assertFalse(GameTests.logged("Ads", ADMOB_SHOWN));
        NativeUtils.showRewardVideo();
        assertFalse(GameTests.logged("UnityAds", "shown: reward"));
        assertTrue(GameTests.logged("MyGame", "onRewardVideoCompleted true"));

        // A priority string that is empty or not a number leaves the helper at priority 0 instead
        // of making initAds throw.
        for (String bad : new String[] {"", "1x"}) {
            ConfigUtils.ADMOB_PRIORITY = bad;
            AdmobHelper helper = new AdmobHelper(game);
            helper.initAds();
            assertEquals(0, helper.getPriority());
        }
    }
}
