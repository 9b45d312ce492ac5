/*
 * Shows a splash layout until two separate events have both happened: a five-second timer posted
 * to a Handler, and a finished Firebase Remote Config fetch started from onPostResume. Each event
 * sets its own static flag and then calls checkAndStartGame, so whichever finishes second launches
 * GameActivity and closes the splash. A successful fetch copies ad counts and ad network IDs into
 * the static fields of ConfigUtils, which later code reads. A failed fetch leaves those fields
 * unchanged.
 */
package com.peldarel.hexnumber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Window;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.peldarel.nativeutils.ConfigUtils;

public class SplashActivity extends Activity {
	/**
	 * Minimum time on screen in milliseconds: 5 * 1000 = 5000.
	 */
	private int SPLASH_TIME = 5 * 1000;
	private final Handler _handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Window features must be requested before the content view is set, so this call has to
		// stay after requestWindowFeature.
		setContentView(R.layout.splashscreen);

		_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				_didTimeout = true;
				checkAndStartGame();
			}
		}, SPLASH_TIME);

		mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.setDeveloperModeEnabled(false)
				.build();
		mFirebaseRemoteConfig.setConfigSettings(configSettings);
		mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// A splash that is left early starts no game.
		_handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onPostResume() {
		// Runs on every resume, so coming back to the splash starts another fetch.
		super.onPostResume();

		// Fetch and activate remote config
		fetchConfig();
	}

	private void checkAndStartGame() {
		// Both flags must be true, so the first of the two callbacks to arrive returns here
		// without doing anything.
		if (_didLoadConfig && _didTimeout) {
			Intent intent = new Intent(SplashActivity.this, GameActivity.class);
			startActivity(intent);
			finish();
		}
	}

///////////////////////// REMOTE CONFIG

	private FirebaseRemoteConfig mFirebaseRemoteConfig;
	/**
	 * These flags are static, so they keep their values for the life of the process rather than
	 * per activity instance.
	 */
	private static boolean _didLoadConfig = false;
	private static boolean _didTimeout = false;

	private void fetchConfig() {
		// A cache expiration of 0 seconds makes each fetch go to the server instead of reusing a
		// cached result, and listeners registered with this activity are dropped when it stops.
		mFirebaseRemoteConfig.fetch(0)
				.addOnFailureListener(this, new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						onConfigFetchFail();
					}
				})
				.addOnCompleteListener(this, new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						if (task.isSuccessful()) {
							onConfigFetchSuccess();
						} else {
							onConfigFetchFail();
						}
						// Fetched or not, the config is settled: the defaults stand for what failed.
						_didLoadConfig = true;
						checkAndStartGame();
					}
				});
	}

	private void onConfigFetchSuccess() {
		// Fetched values only take effect once activated, so this call must come before the reads
		// below.
		mFirebaseRemoteConfig.activateFetched();
		FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();

		Long minAds = config.getLong("min_ads");
		Long maxAds = config.getLong("max_ads");
		// intValue keeps only the low 32 bits of the long, so only values within int range come
		// through unchanged.
		ConfigUtils.MIN_ADS = minAds.intValue();
		ConfigUtils.MAX_ADS = maxAds.intValue();

		String admobFullscreenId = config.getString("admob_inter_id");
		String admobBannerId = config.getString("admob_banner_id");
		String admobRewardId = config.getString("admob_reward_id");

		String unityAdsId = config.getString("unity_ads_id");

		String vungleAdsId = config.getString("vungle_ads_id");
		String vunglePlacement = config.getString("vungle_placement");

		ConfigUtils.ADMOB_FULLSCREEN_ID = admobFullscreenId;
		ConfigUtils.ADMOB_BANNER_ID = admobBannerId;
		ConfigUtils.ADMOB_REWARD_ID = admobRewardId;
		ConfigUtils.UNITY_ADS_ID = unityAdsId;
		ConfigUtils.VUNGLE_ADS_ID = vungleAdsId;
		ConfigUtils.VUNGLE_PLACEMENT = vunglePlacement;
	}

	/**
	 * Does nothing, so ConfigUtils keeps its initial values; only the success path writes to it.
	 */
	private void onConfigFetchFail() {
	}
}
