/*
 * Routes banner, interstitial and rewarded ad requests from the game to a set of provider helpers
 * through one eagerly created instance. setup puts the same AdMob and Unity helpers into three
 * lists, and initAds then orders each list by that ad type's priority digit, highest first, and
 * builds banners. Queries and shows walk a list in that order and use the first helper able to
 * serve. Interstitials can instead rotate through the helpers with a cursor when random mode is
 * on. Lifecycle events are forwarded to every helper, and interstitial show times are kept in
 * SharedPreferences.
 */
package com.peldarel.utils.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.peldarel.nativeutils.NativeFunction;
import com.peldarel.utils.MessageHelper;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class AdManager {
    private static final AdManager ourInstance = new AdManager();

    public static AdManager getInstance() {
        return ourInstance;
    }

    private Activity _context;
    private AdManager() {
    }

    /**
     * Registers the AdMob and Unity helpers for this activity in every list, replacing those of an
     * earlier activity. initAds then sorts them.
     */
    public void setup(Activity context) {
        _context = context;
        bannerAdArray.clear();
        interAdArray.clear();
        rewardAdArray.clear();

        // Each helper parses its own priority inside initAds, so priorities exist only after
        // setup, which is why initAds must be called after it.
        BaseAdHelper[] helpers = {new AdmobHelper(context), new UnityAdsHelper(context)};
        for (BaseAdHelper helper : helpers) {
            helper.initAds();
            bannerAdArray.add(helper);
            interAdArray.add(helper);
            rewardAdArray.add(helper);
        }
    }

    /**
     * All three lists hold the same helper objects; only their order differs once initAds has
     * sorted them.
     */
    private ArrayList<BaseAdHelper> bannerAdArray = new ArrayList<>();
    private ArrayList<BaseAdHelper> interAdArray = new ArrayList<>();
    private ArrayList<BaseAdHelper> rewardAdArray = new ArrayList<>();

    /**
     * Example: AdMob priority 321 and Unity 132 give banner digits 3 vs 1 (AdMob first),
     * interstitial digits 2 vs 3 (Unity first) and reward digits 1 vs 2 (Unity first).
     */
    public void initAds() {
        // sort by priority
        sortArrayByIndex(bannerAdArray,1);
        sortArrayByIndex(interAdArray,2);
        sortArrayByIndex(rewardAdArray,3);

        // Only helpers allowed to show banners build them now; AdmobHelper also shows its banner
        // right after building it.
        for(int i = 0; i < bannerAdArray.size(); ++i) {
            BaseAdHelper helper = bannerAdArray.get(i);
            if (helper.canShowBannerAds()) {
                helper.initBannerAds();
            }
        }
    }

    public void hideBannerAds() {
        for (int i = 0; i < bannerAdArray.size(); i++) {
            bannerAdArray.get(i).hideBannerAds();
        }
    }

    public boolean canShowInterAds() {
        for (int i = 0; i < interAdArray.size(); i++) {
            if (interAdArray.get(i).canShowInterAds()) {
                return true;
            }
        }

        return false;
    }

    private boolean _isRandomAds = false;
    private int _currentAdsIdx = 0;
    /**
     * Nothing is shown while the game's ads flag is off.
     */
    public void showInterAds() {
        if ( !NativeFunction.getAdsEnabled() ) {
            return;
        }

        // if random ads enabled
        if (_isRandomAds) {
            // size counts the attempts left and count is the list length used for wrapping.
            // Example with two helpers and the cursor at 1: helper 1 is tried and the cursor wraps
            // to 0; if it is not ready, size drops to 1 and helper 0 is tried, leaving the cursor
            // at 1. Random mode skips the time check and records no show time.
            int size = interAdArray.size();
            int count = size;
            while (size > 0) {
                // get ads helper
                BaseAdHelper helper = interAdArray.get(_currentAdsIdx);
                ++_currentAdsIdx;
                // The cursor always moves past the helper just tried, so the next call starts with
                // the following helper.
                if (_currentAdsIdx >= count || _currentAdsIdx < 0) {
                    _currentAdsIdx = 0;
                }

                // check can show
                if (helper.canShowInterAds()) {
                    helper.showInterAds();
                    return;
                }
                else {
                    --size;
                }
            }

            return;
        }
        else {
            // fixed order ads
            if (!isGoodTimeToShowAds("inter")) {
                return;
            }
            // Fixed order: the first ready helper in priority order is shown, and its show time is
            // recorded.
            for (int i = 0; i < interAdArray.size(); i++) {
                BaseAdHelper helper = interAdArray.get(i);
                if (helper.canShowInterAds()) {
                    helper.showInterAds();
                    updateNowShowTime("inter");
                    break;
                }
            }
        }
    }

    public static boolean _canShowRewardAds = false;
    /**
     * Needs setup first, since it posts to _context; the caller blocks until the UI thread has
     * asked every reward helper, unless it is already on the UI thread, where the check runs at
     * once.
     */
    public boolean canShowRewardAds() {
        _canShowRewardAds = false;
        Semaphore semaphore = new Semaphore(0);
        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < rewardAdArray.size(); i++) {
                    if (rewardAdArray.get(i).canShowRewardAds()) {
                        _canShowRewardAds = true;
                        break;
                    }
                }

                semaphore.release();
            }
        });

        try {
            semaphore.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _canShowRewardAds;
    }

    /**
     * Runs on the caller's thread and shows the first ready reward helper in priority order; if
     * none is ready, the player gets a message instead.
     */
    public void showRewardAds() {
        boolean foundAds = false;
        for (int i = 0; i < rewardAdArray.size(); i++) {
            BaseAdHelper helper = rewardAdArray.get(i);
            if (helper.canShowRewardAds()) {
                helper.showRewardAds();
                foundAds = true;
                break;
            }
        }

        if (!foundAds) {
            MessageHelper.complain(_context, "There is no ads available. Please try again later.");
        }
    }

    public void onRewardAdsCallback(boolean wasCompleted) {
        NativeFunction.onRewardVideoCompleted(wasCompleted);
    }

    /**
     * Orders the list from the highest digit at the given index down to the lowest, swapping a
     * pair whenever the earlier one is lower; helpers with equal digits are not swapped with each
     * other.
     */
    private void sortArrayByIndex(ArrayList<BaseAdHelper> array, int index) {
        if (array.size() == 0) {
            return;
        }

        int size = array.size();
        for (int i = 0; i < size; ++i) {
            for (int j = i + 1; j < size; ++j) {
                if (array.get(i).getPriorityByIndex(index) < array.get(j).getPriorityByIndex(index)) {
                    BaseAdHelper helper = array.get(i);
                    array.set(i, array.get(j));
                    array.set(j, helper);
                }
            }
        }
    }

    /**
     * rewardAdArray holds every helper, so each lifecycle event reaches each helper once.
     */
    public void onStart() {
        for (int i = 0; i < rewardAdArray.size(); i++) {
            BaseAdHelper helper = rewardAdArray.get(i);
            helper.onStart();
        }
    }

    public void onResume() {
        for (int i = 0; i < rewardAdArray.size(); i++) {
            BaseAdHelper helper = rewardAdArray.get(i);
            helper.onResume();
        }
    }

    public void onPause() {
        for (int i = 0; i < rewardAdArray.size(); i++) {
            BaseAdHelper helper = rewardAdArray.get(i);
            helper.onPause();
        }
    }

    public void onStop() {
        for (int i = 0; i < rewardAdArray.size(); i++) {
            BaseAdHelper helper = rewardAdArray.get(i);
            helper.onStop();
        }
    }

    public void onDestroy() {
        for (int i = 0; i < rewardAdArray.size(); i++) {
            BaseAdHelper helper = rewardAdArray.get(i);
            helper.onDestroy();
        }
    }

    public void setRandomAdsEnabled(boolean enabled) {
        _isRandomAds = enabled;
    }
    public boolean getRandomAdsEnabled() {
        return _isRandomAds;
    }

    private boolean _wasInBackground = false;
    private long _enterBackgroundTime = 0;
    public void didEnterBackground() {
    }

    public void didEnterForeground() {
    }

    private long _lastShowTime = 0;
    /**
     * Returns true for any ad type, so fixed-order interstitials are not held back here.
     */
    public boolean isGoodTimeToShowAds(String adType) {
        return true;
    }

    /**
     * The game's ads flag, false once remove-ads is bought. Every AdMob banner and interstitial
     * check, and the Unity video init condition, read this.
     */
    public boolean isAdsEnabled() {
        return NativeFunction.getAdsEnabled();
    }

    /**
     * Hides every banner, then shows the first one allowed, so none shows once ads are off.
     */
    public void showBannerAds() {
        hideBannerAds();
        for (int i = 0; i < bannerAdArray.size(); i++) {
            BaseAdHelper helper = bannerAdArray.get(i);
            if (helper.canShowBannerAds()) {
                helper.showBannerAds();
                break;
            }
        }
    }

    /**
     * Missing keys read as 0. With no activity it returns the current time, and setLastShowTime
     * stores nothing because it needs the same activity.
     */
    public long getLastShowTime(String adType) {
        if (_context == null) {
            long ts = System.currentTimeMillis();
            setLastShowTime(adType, ts);
            return ts;
        }

        return _context.getSharedPreferences("adtime", Context.MODE_PRIVATE).getLong("last_show_time_" + adType, 0);
    }

    /**
     * The key is "last_show_time_" plus the ad type, in the private "adtime" preferences; commit
     * writes them on the caller's thread before returning.
     */
    public void setLastShowTime(String adType, long ts) {
        if (_context == null) {
            return;
        }

        SharedPreferences.Editor editor = _context.getSharedPreferences("adtime", Context.MODE_PRIVATE).edit();
        editor.putLong("last_show_time_" + adType, ts);
        editor.commit();
    }

    public void updateNowShowTime(String adType) {
        setLastShowTime(adType, System.currentTimeMillis());
    }
}
