/*
 * Activity that connects the native game engine to Android services. onCreate registers itself
 * with NativeUtils, passes the ConfigUtils ad counts to native code, sets up game services and
 * ads, and opens a BillingProcessor with itself as the billing handler. Billing callbacks report
 * results to native code through NativeFunction. Lifecycle callbacks are forwarded to AdManager,
 * and onActivityResult offers each result to share logging, game services and billing in turn.
 */
package com.peldarel.nativeutils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.Constants;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.peldarel.utils.GameHelper;
import com.peldarel.utils.MessageHelper;
import com.peldarel.utils.ads.AdManager;

import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilActivity extends Cocos2dxActivity implements BillingProcessor.IBillingHandler {
	private static final String LOG_TAG = "UtilActivity";
	public static final int CODE_SHARE_LINK = 920825;

	private FirebaseAnalytics mFirebaseAnalytics;
	private BillingProcessor bp = null;
	ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// configure runs before anything that may call back into NativeUtils, which needs the
		// activity it stores. The ad counts passed next are whatever ConfigUtils holds at this
		// moment, which are remote values only if an earlier splash fetch in this process
		// succeeded.
		NativeUtils.configure(this);
		NativeFunction.setAdsShowConfig(ConfigUtils.MIN_ADS, ConfigUtils.MAX_ADS);
		GameHelper.getInstance().setup(this);

		AdManager.getInstance().setup(this);
		AdManager.getInstance().initAds();

		// This activity is both host and IBillingHandler, so billing results come back through the
		// overrides below.
		bp = new BillingProcessor(this, ConfigUtils.LICENSE_KEY, this);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
	}

	public void purchase(String productId) {
		bp.purchase(this, productId);
	}

	public void restorePurchase() {
		bp.loadOwnedPurchasesFromGoogle();
	}

	@Override
	public void onProductPurchased(String productId, TransactionDetails details) {
		// Every product except the remove-ads one is consumed so it can be bought again. The
		// remove-ads purchase stays owned, which is how a later restore finds it.
		if (!productId.equals(NativeFunction.getRemoveAdsID())) {
			bp.consumePurchase(productId);
		}

		NativeFunction.onPurchaseCompleted(true, productId);
	}

	@Override
	public void onBillingError(int errorCode, Throwable error) {
		// A user cancellation stays silent, and any other error code shows one generic message.
		if (errorCode != Constants.BILLING_RESPONSE_RESULT_USER_CANCELED) {
			MessageHelper.complain(this, "Could not make purchase right now. Please try again later.");
		}
	}

	@Override
	public void onBillingInitialized() {

	}

	@Override
	public void onPurchaseHistoryRestored() {
		// Only the remove-ads ID is reported: if it appears once in the owned list,
		// onPurchaseCompleted fires once, and other owned products are ignored.
		List<String> products = bp.listOwnedProducts();

		String removeAdsID = NativeFunction.getRemoveAdsID();
		for (int i = 0; i < products.size(); i++) {
			if (removeAdsID != null && removeAdsID.equals(products.get(i))) {
				NativeFunction.onPurchaseCompleted(true, removeAdsID);
			}
		}
	}

	public void logEvent(String eventName) {
		FlurryAgent.logEvent(eventName);

		// Plain events go to both Flurry and Firebase, while the value and mode variants below go
		// to Firebase only.
		mFirebaseAnalytics.logEvent(eventName, null);
	}

	public void trackScreen(String screenName) {
		// For example, screen "menu" logs the event view_menu, then sets menu as both the screen
		// name and the screen class.
		this.logEvent("view_" + screenName);
		mFirebaseAnalytics.setCurrentScreen(this, screenName, screenName);
	}

	public void logEventWithValue(String eventName, int value) {
		Bundle bundle = new Bundle();
		bundle.putInt("value", value);
		mFirebaseAnalytics.logEvent(eventName, bundle);
	}

	public void logEventWithMode(String eventName, String mode, int value) {
		Bundle bundle = new Bundle();
		bundle.putInt("value", value);
		bundle.putString("mode", mode);
		mFirebaseAnalytics.logEvent(eventName, bundle);
	}

	/**
	 * Expects JSON such as {"event":"win","bundle":{"level":3}}. Each bundle value is stored as a
	 * string, so 3 becomes "3". A missing event or bundle key, or malformed text, throws
	 * JSONException, which is printed, and nothing is logged.
	 */
	public void logEventBundle(String jsonStr) {
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);

			String event = jsonObj.getString("event");

			JSONObject jsonBundle = jsonObj.getJSONObject("bundle");

			Bundle bundle = new Bundle();

			Iterator<?> keys = jsonBundle.keys();

			while( keys.hasNext() ) {
				String key = (String) keys.next();
				String value = jsonBundle.getString(key);

				bundle.putString(key, value);
			}

			mFirebaseAnalytics.logEvent(event, bundle);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	public void loginFb() {
	}

	public void logoutFb() {
	}

	public boolean isLoggedInFb() {
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {

		super.onStart();

		// Ads start and resume after the superclass does, and pause, stop and are destroyed before
		// it.
		AdManager.getInstance().onStart();
	}

	@Override
	protected void onStop() {
		AdManager.getInstance().onStop();
		super.onStop();
	}

	@Override
	protected void onPause() {
		AdManager.getInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		AdManager.getInstance().onResume();
	}

	@Override
	protected void onDestroy() {
		AdManager.getInstance().onDestroy();

		if (bp != null) {
			bp.release();
			bp = null;
		}

		super.onDestroy();
	}

	public void postStatus(int score) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, ConfigUtils.APP_NAME);

		String text;
		text = "\n"
				+ "I got " + score + " points in " + ConfigUtils.APP_NAME + ". Can you beat me?" + "\n\n";

		text = text + ConfigUtils.STORE_LINK + "\n\n";
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(sendIntent, "Choose one"));
	}

	public void showLoading(String msg) {
		// Any open dialog is dismissed first, so only one loading dialog is tracked at a time.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public void hideLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Share results are logged without returning, so the same result still reaches game
		// services and billing below.
		if (requestCode == CODE_SHARE_LINK) {
			if (resultCode == Activity.RESULT_OK) {
				NativeUtils.logEvent("SHARE_DONE");
			} else if (resultCode == Activity.RESULT_CANCELED) {
				NativeUtils.logEvent("SHARE_CANCEL");
			}
		}

		// Game services consume their sign-in result.
		if (GameHelper.getInstance().onActivityResult(requestCode, resultCode, data)) {
			return;
		}

		// Billing sees the rest first; only results it does not handle reach super.
		if (!bp.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private String getErrorReason(int errCode) {
		String reason = "";

		// Codes other than these four give an empty string.
		switch (errCode) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				reason = "Internal error";
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				reason = "Invalid request";
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				reason = "Network Error";
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				reason = "No fill";
				break;
		}

		return reason;
	}

	static {
		// Loads libMyGame.so when the class is initialized, before onCreate calls any
		// NativeFunction method.
		System.loadLibrary("MyGame");
	}
}
