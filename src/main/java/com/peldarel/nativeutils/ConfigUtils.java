/*
 * Process-wide settings holder. The final constants fix feature switches, the billing license key,
 * the package, the display name and the store link. The mutable ad fields start with built-in
 * values, and SplashActivity overwrites them after a successful remote config fetch.
 */
package com.peldarel.nativeutils;

public class ConfigUtils {
	public static final boolean USE_GOOGLE_ANALYTICS = true;
	public static final boolean USE_GOOGLE_PLAY_GAME_SERVICES = false;
	public static final boolean USE_FLURRY_ANALYTICS = true;
	public static final boolean GOOGLE_PLAY_IN_CLOUD_SAVE = false;
	public static final boolean IS_OUYA_APP = false;

	public static final boolean USE_IAP = true;
	/**
	 * Passed to the BillingProcessor that UtilActivity creates.
	 */
	public static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
	public static final String APP_PNAME = "com.peldarel.hexnumber";
	public static final String APP_NAME = "Hex Number Smash!";
	public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	public static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.peldarel.hexnumber";


	/**
	 * Passed to native code only once, in UtilActivity.onCreate, so native code does not see later
	 * changes here.
	 */
	public static int MIN_ADS = 1;
	public static int MAX_ADS = 2;

	public static String ADMOB_BANNER_ID = "";
	public static String ADMOB_FULLSCREEN_ID = "";
	public static String ADMOB_REWARD_ID = "";
	public static String UNITY_VIDEO_ID = "";
	public static String UNITY_REWARD_ID = "";
	public static String UNITY_ADS_ID = "";
	public static String UNITY_PRIORITY = "";
	public static String ADMOB_PRIORITY = "000";
	public static String VUNGLE_ADS_ID = "";
	public static String VUNGLE_PLACEMENT = "";
}
