/*
 * Buys the remove-ads product through the purchase callback, then checks that ads are off both for
 * the running game and for a game started afterwards.
 */
package com.peldarel.hexnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.peldarel.nativeutils.NativeFunction;
import com.peldarel.nativeutils.NativeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Buying remove-ads turns the game's ads off. In a JVM of its own (see pom.xml). */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    @Test
    public void removeAdsPurchaseStopsAds() {
        GameActivity game = GameTests.start();
        String removeAds = NativeFunction.getRemoveAdsID();
        game.onProductPurchased(removeAds, null);
        assertTrue(GameTests.logged("MyGame", "onPurchaseCompleted true " + removeAds));
        assertFalse(NativeFunction.getAdsEnabled());

        // The banner stays GONE, and an interstitial request records nothing under the Ads tag.
        NativeUtils.showAd();
        assertEquals(View.GONE, AdsTest.banner(game).getVisibility());
        NativeUtils.showInterstitialAd();
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());

        // A game started after the purchase adds no banner at all, so no child of its content is a
        // group that holds an AdView first.
        ViewGroup content = GameTests.start().findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            assertFalse(child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof AdView);
        }
    }
}
