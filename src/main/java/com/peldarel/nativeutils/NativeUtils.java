/*
 * Static bridge to the running UtilActivity. Most methods wrap their work in a Runnable passed to
 * runOnUiThread, so they can be called from any thread while the Android, ad, billing and
 * analytics calls run on the UI thread. configure must run first, because every such method uses
 * the static app and context fields that it sets; UtilActivity.onCreate calls it. Game-services
 * work goes through the GameHelper singleton, ads through AdManager, and purchases and analytics
 * through UtilActivity. Sharing ends in a chooser started for a result, which
 * UtilActivity.onActivityResult turns into analytics events.
 */
package com.peldarel.nativeutils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.peldarel.hexnumber.R;
import com.peldarel.utils.AppRater;
import com.peldarel.utils.GameHelper;
import com.peldarel.utils.ads.AdManager;

import java.io.File;

public class NativeUtils {
	private static final int REQUEST_ACHIEVEMENTS = 10000;
	private static final int REQUEST_LEADERBOARDS = 10001;
	private static final int REQUEST_LEADERBOARD = 10002;
	private static final String TAG = "ANDROID_TAG";

	/**
	 * sharedInstance creates this lazily without locking, and every other member is static, so the
	 * instance holds no state.
	 */
	private static NativeUtils instance = null;
	private static Context context;
	private static UtilActivity app;

	public static NativeUtils sharedInstance() {
		if (instance == null) {
			instance = new NativeUtils();
		}

		return instance;
	}

	/**
	 * The cast throws ClassCastException unless c is a UtilActivity. Both fields then keep that
	 * activity until configure is called again.
	 */
	public static void configure(Context c) {
		context = c;
		app = (UtilActivity) NativeUtils.context;
	}

	/**
	 * Dialogs must be built and shown on the UI thread, and every caller here reaches this from
	 * inside a runOnUiThread Runnable.
	 */
	public static void displayAlert(String msg) {
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setMessage(msg);
		b.setNeutralButton(context.getResources().getString(android.R.string.ok), null);
		AlertDialog alert = b.create();
		alert.show();
	}

	public static boolean isSignedIn() {
		return GameHelper.getInstance().isSignedIn();
	}

	/**
	 * The check happens when the Runnable runs on the UI thread, so a call made while already
	 * signed in does nothing.
	 */
	public static void gameServicesSignIn() {
		app.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!isSignedIn()) {
					GameHelper.getInstance().signin();
				}
			}
		});
	}

	public static void gameServicesSignOut() {
		app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                isSignedIn();
            }
        });
	}

	public static void submitScore(final String leaderboardId, final long score) {
		// A null or empty ID is rejected before any thread hop and logged as NO_LEADERBOARD_ID
		// instead.
		if ((leaderboardId == null) || (leaderboardId.length() == 0)) {
			logEvent("NO_LEADERBOARD_ID");
			return;
		}

		app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A score submitted while signed out is dropped, not queued.
                if (isSignedIn()) {
                    Log.d(TAG, "Submit score " + score + " to " + leaderboardId);

                    GameHelper.getInstance().submitScore(leaderboardId, score);
                }
            }
        });
	}

	public static void unlockAchievement(final String achievementId) {
		app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isSignedIn()) {
                    Log.d(TAG, "Try to unlock achievement " + achievementId);
                } else {
                    // String.replace swaps every {achievementID} in the resource text for the
                    // given ID before the alert is shown.
                    String noti = context.getResources().getString(R.string.fail_unlock_achievement);
                    noti = noti.replace("{achievementID}", achievementId);
                    NativeUtils.displayAlert(noti);
                }
            }
        });

	}

	public static void incrementAchievement(final String achievementId,
			final int numSteps) {
		app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!isSignedIn()) {
                    String noti = context.getResources().getString(R.string.fail_increment_achievement);
                    noti = noti.replace("{achievementID}", achievementId);
                    // numSteps + "" turns the int into its decimal text, so 5 becomes "5", which
                    // can then replace {numSteps}.
                    noti = noti.replace("{numSteps}", numSteps + "");

                    NativeUtils.displayAlert(noti);
                }
            }
        });
	}

	public static void showAchievements() {
		app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!isSignedIn()) {
                    gameServicesSignIn();
                }
            }
        });
	}

	public static void showLeaderboards() {
		app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // When signed out, only sign-in is started and the leaderboards are not shown
                // afterwards, so the caller has to call this again.
                if (isSignedIn()) {
                    GameHelper.getInstance().showAllLeaderboards();
                } else {
                    gameServicesSignIn();
                }
            }
        });
	}

	public static void showLeaderboard(final String leaderboardId) {
		app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!isSignedIn()) {
                    gameServicesSignIn();
                }
            }
        });
	}

	public static void showAd() {
		app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AdManager.getInstance().showBannerAds();
            }
        });
	}

	public static void hideAd() {
		app.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                AdManager.getInstance().hideBannerAds();
            }
        });
	}

	public static void postStatus(final int score) {
		app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // An empty link makes shareLink fall back to ConfigUtils.STORE_LINK.
                shareLink("");
            }
        });
	}

	public static void showInterstitialAd() {
		app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AdManager.getInstance().showInterAds();
            }
        });
	}

	public static boolean isLoggedInFb() {
		return app.isLoggedInFb();
	}

	public static void loginFb() {
		app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                app.loginFb();
            }
        });
	}

	public static void logoutFb() {
		app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                app.logoutFb();
            }
        });
	}

	public static void rateMyApp() {

		app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + ConfigUtils.APP_PNAME));
                    app.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
	}

	public static void showReviewPopup() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppRater.showRateDialog(app);
			}
		});
	}

	public static void showRewardVideo() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdManager.getInstance().showRewardAds();
			}
		});
	}

	public static void purchase(final String productId) {
		app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.purchase(productId);
            }
        });
	}

	public static void restorePurchase() {
		app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.restorePurchase();
            }
        });
	}

	public static void requestPurchaseList() {
	}

	public static boolean didRequestIAPList()
	{
		return true;
	}

	public static String getApplicationPackageID()
	{
		return ConfigUtils.APP_PNAME;
	}

	/**
	 * runOnUiThread runs the Runnable at once when already on the UI thread, so calls from inside
	 * shareLink's Runnable are logged immediately rather than queued.
	 */
	public static void logEvent(final String eventName) {
		app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.logEvent(eventName);
            }
        });
	}

	public static void logEventWithValue(final String eventName, final int value) {
		app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.logEventWithValue(eventName, value);
            }
        });
	}

	public static void logEventWithMode(final String eventName, final String mode, final int value) {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				app.logEventWithMode(eventName, mode, value);
			}
		});
	}

	public static void trackScreen(final String screenName) {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				app.trackScreen(screenName);
			}
		});
	}

	/**
	 * Unlike most methods here, this one, isSignedIn and isLoggedInFb run on the caller's thread.
	 */
	public static boolean canShowRewardAds() {
		return AdManager.getInstance().canShowRewardAds();
	}

	public static void shareWithPath(final String path, final String msg) {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Every branch below, whether or not the file is found, ends in shareLink(""),
				// which dismisses this dialog and shares the store link.
				app.showLoading("Please wait...");

				if (path.length() == 0) {
					shareLink("");
					return;
				}

				File imageFileToShare = new File(path);

				if (!imageFileToShare.exists()) {
					shareLink("");
					return;
				}

				Uri uri = Uri.fromFile(imageFileToShare);

				if (uri == null) {
					shareLink("");
					return;
				}

				shareLink("");
			}
		});
	}

	public static void shareLink(final String link) {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Dismisses the dialog shown by shareWithPath; when no dialog is open, hideLoading
				// does nothing.
				app.hideLoading();

				String shareLink = link;

				// A null or empty link falls back to the store page link.
				if ((shareLink == null) || (shareLink.length() == 0)) {
					shareLink = ConfigUtils.STORE_LINK;
				}

				logEvent("SHARE_LINK");

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, ConfigUtils.APP_NAME);
				sendIntent.putExtra(Intent.EXTRA_TEXT, shareLink);

				Intent chooser = Intent.createChooser(sendIntent, "Share");
				// Started for a result with CODE_SHARE_LINK, so UtilActivity.onActivityResult can
				// log SHARE_DONE or SHARE_CANCEL.
				app.startActivityForResult(chooser, UtilActivity.CODE_SHARE_LINK);
			}
		});
	}
}
