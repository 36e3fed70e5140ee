/*
 * Wraps one Amazon interstitial in a singleton built from the first Activity passed in. The
 * constructor registers the app key. loadAd requests an ad, and AmazonAdListener, an inner class,
 * updates the shared adState and passes load, failure and dismissal events to the listener set
 * through setAdListener.
 */
package hami.nezneika.instaliked.ads;

import android.app.Activity;

import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;

import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.Logger;

public class AmazonInterstitialManager extends AdManagerBase {

	private static AmazonInterstitialManager instance = null;
	private InterstitialAd ad = null;
	private AdListener listener;
	private static final String appKey = AppConstants.appKey[0];
	protected static final String TAG = AmazonInterstitialManager.class
			.getSimpleName() + AppConstants.appSuffix[0];

	private AmazonInterstitialManager(Activity activity) {

		this.currentActivity = activity;

		ad = new InterstitialAd(currentActivity);

		ad.setListener(new AmazonAdListener());

		// Associate the app with the appKey.
		try {
			// A rejected key is only logged; the instance is still created and loads are still
			// attempted.
			AdRegistration.setAppKey(appKey);
		} catch (IllegalArgumentException ex) {
			// The appKey was rejected.
			Logger.debug(TAG, "IllegalArgumentException thrown: " + ex.toString());
		}

	}

	/**
	 * Later calls ignore their activity argument and return the instance bound to the first one.
	 */
	public static AmazonInterstitialManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new AmazonInterstitialManager(activity);
		}
		return instance;

	}

	
	public InterstitialAd getAd() {
		return ad;
	}

	public void loadAd(boolean force) {

		// The reverse of the AdMob check: returns early when not forced and the state is 0, 1 or
		// 2.
		if (!force && adState >= 0) {
			Logger.error(TAG, "ads is loading ready, return");
			return;
		}
		
		// A fresh internal listener is attached before every request.
		ad.setListener(new AmazonAdListener());
		// A false return marks the request as failed at once (-2), so the next unforced call tries
		// again.
		if (ad.loadAd()) {
			adState = 0;
			Logger.error(TAG, "AmazonAds is requested");
		} else {
			Logger.debug(TAG,
					"The ad could not be loaded. Check the logcat for more information.");
			adState = -2;
		}

	}

	public void setAdListener(AdListener adListener) {
		this.listener = adListener;
	}

	/**
	 * Updates adState before forwarding, so the outer listener already sees the new state;
	 * expansion and collapse are not overridden here, so the outer listener never receives them.
	 */
	public class AmazonAdListener extends DefaultAdListener {

		@Override
		public void onAdLoaded(com.amazon.device.ads.Ad ad, AdProperties adProperties) {

			Logger.error(TAG,
					adProperties.getAdType().toString() + " ad loaded successfully.");
			adState = 1;
			if (listener != null) {
				listener.onAdLoaded(ad, adProperties);
			}

		}

		@Override
		public void onAdFailedToLoad(com.amazon.device.ads.Ad ad, AdError error) {
			Logger.debug(TAG,
					"Ad failed to load. Code: " + error.getCode() + ", Message: "
							+ error.getMessage());
			adState = -2;
			if (listener != null) {
				listener.onAdFailedToLoad(ad, error);
			}
		}

		/**
		 * Called when the ad is dismissed from the view.
		 */
		@Override
		public void onAdDismissed(com.amazon.device.ads.Ad ad) {
			Logger.error(TAG, "Ad has been dismissed by the user.");
			adState = 2;
			if (listener != null) {
				listener.onAdDismissed(ad);
			}
		}
	}

}
