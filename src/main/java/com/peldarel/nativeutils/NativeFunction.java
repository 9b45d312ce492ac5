/*
 * Java-side declarations of methods implemented in the native library that UtilActivity loads.
 * Java uses them to report purchases, rewards and review choices and to exchange ad settings.
 */
package com.peldarel.nativeutils;

public class NativeFunction {
	public static native void onPurchaseCompleted(boolean success, String storeProductID);
	public static native void onRewardVideoCompleted(boolean success);
	public static native void setAdsShowConfig(int minAds, int maxAds);
	public static native boolean getAdsEnabled();
	public static native void onReviewTouchedYes();
	public static native void onReviewTouchedNo();
	public static native void onReviewTouchedLater();
	public static native String getRemoveAdsID();
}
