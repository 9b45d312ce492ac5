/*
 * Serves Unity Ads: interstitials come from the video placement and rewarded videos from the
 * reward placement, and there are no banners. initAds reads the Unity priority and starts the SDK
 * only when a game ID is set and there is something to show. Readiness is asked of the SDK per
 * placement. A completed reward video is reported through AdManager to native code.
 */
package com.peldarel.utils.ads;

import android.app.Activity;

import com.peldarel.nativeutils.ConfigUtils;
import com.peldarel.nativeutils.NativeFunction;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsHelper extends BaseAdHelper {
    public UnityAdsHelper(Activity context) {
        super(context);
    }

    public void initAds() {
        parsePriority(ConfigUtils.UNITY_PRIORITY);

        // The priority is parsed before these early returns, so the helper still sorts correctly
        // when the SDK is not started.
        if (ConfigUtils.UNITY_ADS_ID.length() == 0) {
            return;
        }

        // If rewardAds & videoAds disabled -> no need to init more
        if (ConfigUtils.UNITY_REWARD_ID.length() == 0 && (ConfigUtils.UNITY_VIDEO_ID.length() == 0 || !AdManager.getInstance().isAdsEnabled())) {
            return;
        }

        // Reached when the reward ID is set (whatever the ads flag), or when the video ID is set
        // and ads are on; e.g. no reward ID, a video ID and ads turned off means no init.
        UnityAds.initialize(activity, ConfigUtils.UNITY_ADS_ID, new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {
            }

            @Override
            public void onUnityAdsStart(String zoneId) {
            }

            @Override
            public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
                // Only the reward placement finishing as COMPLETED triggers the callback, with the
                // ID compared ignoring case; skipped or failed rewards and video finishes send
                // nothing.
                if (zoneId.equalsIgnoreCase(ConfigUtils.UNITY_REWARD_ID)) {
                    if (result == UnityAds.FinishState.COMPLETED) {
                        AdManager.getInstance().onRewardAdsCallback(true);
                    }
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            }
        });
    }

    // Interstitial Ads
    public void initInterAds() {

    }

    /**
     * Interstitials obey the ads flag; the reward check below does not.
     */
    public boolean canShowInterAds() {
        if (!NativeFunction.getAdsEnabled()) {
            return false;
        }

        if (ConfigUtils.UNITY_ADS_ID.length() == 0) {
            return false;
        }

        if (ConfigUtils.UNITY_VIDEO_ID.length() == 0) {
            return false;
        }

        return UnityAds.isReady(ConfigUtils.UNITY_VIDEO_ID);
    }

    public void showInterAds() {
        if (!canShowInterAds()) {
            return;
        }

        UnityAds.show(activity, ConfigUtils.UNITY_VIDEO_ID);
    }

    public void showRewardAds() {
        if (!canShowRewardAds()) {
            return;
        }

        UnityAds.show(activity, ConfigUtils.UNITY_REWARD_ID);
    }

    public boolean canShowRewardAds() {
        if (ConfigUtils.UNITY_ADS_ID.length() == 0) {
            return false;
        }

        if (ConfigUtils.UNITY_REWARD_ID.length() == 0) {
            return false;
        }

        return UnityAds.isReady(ConfigUtils.UNITY_REWARD_ID);
    }

    public void initRewardAds() {

    }
}
