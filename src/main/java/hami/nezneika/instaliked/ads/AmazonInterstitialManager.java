package hami.nezneika.instaliked.ads;

import android.app.Activity;

import com.amazon.device.ads.ah;
import com.amazon.device.ads.at;
import com.amazon.device.ads.e;
import com.amazon.device.ads.h;
import com.amazon.device.ads.l;
import com.amazon.device.ads.m;

import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.Logger;

/**
 * Single instance bound to the first Activity passed in; later getInstance calls ignore their
 * argument.
 */
public class AmazonInterstitialManager extends AdManagerBase {

	private static AmazonInterstitialManager instance = null;
	private at ad = null;
	private h listener;
	private static final String appKey = AppConstants.appKey[0];
	protected static final String TAG = AmazonInterstitialManager.class
			.getSimpleName() + AppConstants.appSuffix[0];

	private AmazonInterstitialManager(Activity activity) {

		this.currentActivity = activity;

		ad = new at(currentActivity);

		ad.a(new AmazonAdListener());

		// Associate the app with the appKey.
		try {
			m.a(appKey);
		} catch (IllegalArgumentException ex) {
			// The appKey was rejected.
			Logger.debug(TAG, "IllegalArgumentException thrown: " + ex.toString());
		}

	}

	public static AmazonInterstitialManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new AmazonInterstitialManager(activity);
		}
		return instance;

	}

	
	public at getAd() {
		return ad;
	}

	public void loadAd(boolean force) {

		// Skips when not forced and a request is pending, loaded or shown (0 to 2).
		// Never-requested or failed ads are requested again.
		if (!force && adState >= 0) {
			Logger.error(TAG, "ads is loading ready, return");
			return;
		}
		
		ad.a(new AmazonAdListener());
		// A false return means the request did not start, so adState is set to -2 directly.
		if (ad.b()) {
			adState = 0;
			Logger.error(TAG, "AmazonAds is requested");
		} else {
			Logger.debug(TAG,
					"The ad could not be loaded. Check the logcat for more information.");
			adState = -2;
		}

	}

	public void setAdListener(h adListener) {
		this.listener = adListener;
	}

	/**
	 * Updates adState before forwarding, the reverse of the AdMob manager, so the outer listener
	 * already sees the new state.
	 */
	public class AmazonAdListener extends ah {

		@Override
		public void a(com.amazon.device.ads.b ad, l adProperties) {

			Logger.error(TAG,
					adProperties.a().toString() + " ad loaded successfully.");
			adState = 1;
			if (listener != null) {
				listener.a(ad, adProperties);
			}

		}

		@Override
		public void a(com.amazon.device.ads.b ad, e error) {
			Logger.debug(TAG,
					"Ad failed to load. Code: " + error.a() + ", Message: "
							+ error.b());
			adState = -2;
			if (listener != null) {
				listener.a(ad, error);
			}
		}

		/**
		 * Called when the ad is dismissed from the view.
		 */
		@Override
		public void c(com.amazon.device.ads.b ad) {
			Logger.error(TAG, "Ad has been dismissed by the user.");
			adState = 2;
			if (listener != null) {
				listener.c(ad);
			}
		}
	}

}
