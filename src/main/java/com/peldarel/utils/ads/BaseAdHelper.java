/*
 * Default ad provider whose hooks do nothing and whose can-show checks all answer false;
 * subclasses override only the ad types they serve. It keeps the activity and one integer priority
 * that packs one digit per ad type, which AdManager uses to order providers. initAds runs
 * interstitial setup, then reward setup.
 */
package com.peldarel.utils.ads;

import android.app.Activity;

public class BaseAdHelper {
    protected Activity activity;

    public BaseAdHelper(Activity context) {
        activity = context;
    }

    public void onStart() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public boolean canShowInterAds() {
        return false;
    }

    public void initInterAds() {

    }

    public void showInterAds() {

    }

    public boolean canShowRewardAds() {
        return false;
    }

    public void initRewardAds() {

    }

    public void showRewardAds() {

    }

    public void initAds() {
        initInterAds();
        initRewardAds();
    }

    public boolean canShowBannerAds() {
        return false;
    }

    public void initBannerAds() {

    }

    public void showBannerAds() {

    }

    public void hideBannerAds() {

    }

    protected int priority;
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * Reset to 0 first, so an empty or unparsable string gives all three ad types priority 0.
     */
    protected void parsePriority(String str) {
        priority = 0;

        if (str.length() == 0) {
            return;
        }

        try {
            priority = Integer.parseInt(str);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    // Priority digits: hundreds = banner, tens = interstitial, ones = reward
    public int getPriorityByIndex(int index) {
        // Example: 321 gives banner 3, interstitial 2, reward 1; a value above 999 puts every
        // digit above the tens into the banner part, e.g. 1234 gives 12; any other index gives 0.
        switch (index) {
            case 1:
                return priority / 100;
            case 2:
                return (priority % 100) / 10;
            case 3:
                return priority % 10;
            default:
                break;
        }

        return 0;
    }
}
