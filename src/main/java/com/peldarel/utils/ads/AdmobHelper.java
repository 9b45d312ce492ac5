/*
 * Serves AdMob banners, interstitials and rewarded videos for one activity. initAds reads the
 * AdMob priority and then runs the base initialisation, which sets up the interstitial and the
 * reward ad; AdManager.initAds builds the banner later. Banner and interstitial paths need the
 * game's ads flag and a non-empty unit ID from ConfigUtils, while the reward path checks only its
 * unit ID, so rewards remain after ads are turned off. Each full-screen ad starts loading again
 * once it closes, so one is usually ready, and an earned reward is reported to native code. Pause,
 * resume and destroy are passed on to the banner view and the reward ad.
 */
package com.peldarel.utils.ads;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.peldarel.nativeutils.ConfigUtils;
import com.peldarel.nativeutils.NativeFunction;

public class AdmobHelper extends BaseAdHelper {
    /**
     * Stays null when initInterAds returns early, so every interstitial path checks it before use.
     */
    private InterstitialAd interstitial;
    private RewardedVideoAd mRewardAd;
    /**
     * Both stay null until initBannerAds runs; hideBannerAds and the lifecycle methods check for
     * null.
     */
    private AdView adView = null;
    private FrameLayout adViewLayout = null;

    public AdmobHelper(Activity context) {
        super(context);
    }

    /**
     * The priority must be parsed before super.initAds, and before AdManager sorts its lists.
     */
    public void initAds() {
        parsePriority(ConfigUtils.ADMOB_PRIORITY);
        super.initAds();
    }

    /**
     * Builds a smart banner in its own FrameLayout on top of the activity's content, starts
     * loading it, then shows it.
     */
    public void initBannerAds() {
        if (!canShowBannerAds()) {
            return;
        }

        // The same params serve the view, its wrapper and addContentView: full width, height
        // wrapped to the ad, pinned to the bottom centre.
        FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adViewParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(ConfigUtils.ADMOB_BANNER_ID);
        adView.setLayoutParams(adViewParams);
        adViewLayout = new FrameLayout(activity);
        adViewLayout.setLayoutParams(adViewParams);
        adViewLayout.addView(adView);

        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device. e.g.
        // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("B9DFF5F45AFCDAF6054A22002AD8556E")
                .addTestDevice("323461912333CD521170A578313A7AB6")
                .build();

        // Load the adView with the ad request.
        adView.loadAd(adRequest);
        activity.addContentView(adViewLayout, adViewParams);

        // The listener only logs whether the banner loaded or failed.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                Log.d("admob", "bannerLoaded");
            }
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
                Log.d("admob", "bannerFailed");
            }
        });

        // adViewLayout is set by now, so this call goes straight to making it visible.
        showBannerAds();
    }

    /**
     * If banners are no longer allowed, for example after ads are turned off, any existing banner
     * is hidden instead; otherwise the layout is built on first use.
     */
    @Override
    public void showBannerAds() {
        if (!canShowBannerAds()) {
            hideBannerAds();
            return;
        }

        // Check if layout already inited
        if (adViewLayout == null) {
            initBannerAds();
        }

        // Not null here: canShowBannerAds has just passed, so initBannerAds cannot have returned
        // early.
        adViewLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBannerAds() {
        if (adViewLayout != null) {
            adViewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean canShowBannerAds() {
        if (!AdManager.getInstance().isAdsEnabled()) {
            return false;
        }

        if (activity == null) {
            return false;
        }

        // Banners need a non-empty banner unit ID.
        return ConfigUtils.ADMOB_BANNER_ID.length() != 0;
    }

    public void initInterAds() {
        if (!AdManager.getInstance().isAdsEnabled()) {
            return;
        }

        if (ConfigUtils.ADMOB_FULLSCREEN_ID.length() == 0) {
            return;
        }

        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(ConfigUtils.ADMOB_FULLSCREEN_ID);

        // Closing an interstitial starts the next load on the UI thread, so another is ready for
        // the next request.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Reload ads after closed
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        preloadInterstitialAd();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                Log.d("admob", "onInterLoadFailed");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                Log.d("admob", "onInterLoaded");
            }
        });

        preloadInterstitialAd();
    }

    /**
     * Ready only with ads on, a unit ID set, the object created and an ad loaded.
     */
    public boolean canShowInterAds() {
        if (!AdManager.getInstance().isAdsEnabled()) {
            return false;
        }

        if (ConfigUtils.ADMOB_FULLSCREEN_ID.length() == 0) {
            return false;
        }

        if (interstitial == null) {
            return false;
        }

        return interstitial.isLoaded();
    }

    public void showInterAds() {
        if (!canShowInterAds()) {
            return;
        }

        // isLoaded is checked again on the UI thread just before showing; a load is requested
        // right after the show, and again from onAdClosed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    Log.i("ADMOB TAG", "Show full screen ads");
                }
                preloadInterstitialAd();
            }
        });
    }

    public void preloadInterstitialAd() {
        if (!AdManager.getInstance().isAdsEnabled()) {
            return;
        }

        if (ConfigUtils.ADMOB_FULLSCREEN_ID.length() == 0) {
            return;
        }

        if (interstitial == null) {
            return;
        }

        // The load request is posted to the UI thread, so this method can be called from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest.Builder b = new AdRequest.Builder();
                b.addTestDevice("B9DFF5F45AFCDAF6054A22002AD8556E");
                b.addTestDevice("323461912333CD521170A578313A7AB6");

                AdRequest request = b.build();
                interstitial.loadAd(request);
            }
        });
    }

    /**
     * Not gated by the ads flag, so rewarded videos stay available after ads are turned off;
     * loading starts at once.
     */
    public void initRewardAds() {
        mRewardAd = MobileAds.getRewardedVideoAdInstance(activity);

        mRewardAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d("admob", "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.d("admob", "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.d("admob", "onRewardedVideoStarted");
            }

            // Closing a rewarded video loads the next one.
            @Override
            public void onRewardedVideoAdClosed() {
                AdmobHelper.this.loadRewardVideoAds();
            }

            // The reward is reported as soon as AdMob grants it, not when the video closes.
            @Override
            public void onRewarded(RewardItem reward) {
                NativeFunction.onRewardVideoCompleted(true);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        loadRewardVideoAds();
    }

    /**
     * Unlike the interstitial check, this one does not read the ads flag.
     */
    public boolean canShowRewardAds() {
        if (ConfigUtils.ADMOB_REWARD_ID.length() == 0) {
            return false;
        }

        if (mRewardAd == null) {
            return false;
        }

        if (!mRewardAd.isLoaded()) {
            return false;
        }

        return true;
    }

    /**
     * Readiness is checked on the UI thread right before showing, so a call with nothing loaded
     * does nothing.
     */
    public void showRewardAds() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (canShowRewardAds()) {
                    mRewardAd.show();
                }
            }
        });
    }

    /**
     * Expects mRewardAd to be set; initRewardAds assigns it before its first call here.
     */
    public void loadRewardVideoAds() {
        if (ConfigUtils.ADMOB_REWARD_ID.length() == 0) {
            return;
        }

        AdRequest.Builder b = new AdRequest.Builder();
        b.addTestDevice("B9DFF5F45AFCDAF6054A22002AD8556E");
        b.addTestDevice("323461912333CD521170A578313A7AB6");
        b.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest request = b.build();
        mRewardAd.loadAd(ConfigUtils.ADMOB_REWARD_ID, request);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Forwarded to the banner view and the reward ad, which exist only after their init.
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
        if (mRewardAd != null) {
            mRewardAd.pause(activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (mRewardAd != null) {
            mRewardAd.resume(activity);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Releases the banner view and the reward ad if they were created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (mRewardAd != null) {
            mRewardAd.destroy(activity);
        }
    }
}
