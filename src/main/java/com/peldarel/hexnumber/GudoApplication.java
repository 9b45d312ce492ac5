/*
 * Application subclass created once per process. attachBaseContext installs MultiDex before
 * onCreate runs. onCreate hands WalletUtils the application context and calls Utils.startPOA, both
 * ahead of the superclass onCreate, then starts Flurry with its logging switched off.
 */
package com.peldarel.hexnumber;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.appcoins.migrator.Utils;
import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.flurry.android.FlurryAgent;

public class GudoApplication extends Application {
	@Override
	public void onCreate() {
		setApplicationContextSDK();
		launchPOA();
		super.onCreate();

		FlurryAgent.setLogEnabled(false);
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	public void launchPOA(){
		Utils.startPOA(this, getApplicationContext());
	}

	public void setApplicationContextSDK(){
		WalletUtils.setContext(getApplicationContext());
	}
}
