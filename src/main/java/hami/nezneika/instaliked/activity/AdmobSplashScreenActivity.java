/*
 * Decides at launch whether to show an interstitial ad before moving on to the login list or the
 * main image screen. onCreate sends users straight on if they have no access token, no network or
 * a negative launch count. Otherwise it asks the store-specific ad manager for an ad and starts a
 * timer, and the first of three events wins: the ad loading (timer cancelled, ad shown), the load
 * failing, or the timer firing. The timeoutReached flag, also set in onPause, stops late ad
 * callbacks from acting, and onResume uses it to move on once the user is back.
 */
package hami.nezneika.instaliked.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.ads.AdmobInterstitialManager;
import hami.nezneika.instaliked.ads.AmazonInterstitialManager;
import hami.nezneika.instaliked.preference.AppPreferences;
import hami.nezneika.instaliked.util.App;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.Logger;
import hami.nezneika.instaliked.util.NetworkHelper;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AdmobSplashScreenActivity extends Activity {
	
	private InterstitialAd interstitial;
	private Timer timer;
	/**
	 * Written by the timer thread and onPause, read by the ad callbacks and onResume; once true,
	 * ad load results are ignored.
	 */
	private boolean timeoutReached = false;
	private static final String TAG = AdmobSplashScreenActivity.class.getSimpleName()+AppConstants.appSuffix[0];
	private AppPreferences preferences;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_p000_splash);

		preferences = AppPreferences.getInstance(this);
		
		// not logged in yet, don't show ad
		if(isAccessTokenMissing(preferences)){
			openLoginList();
			return;
		}else { 
			// Cleared here and set to true only after an interstitial has actually been shown
			// below.
			App.setPurchased(false);
		}
		
		if(!NetworkHelper.isConnected(this)){
			openMainImage();
			return;
		}
		
		// Negative counts skip the ad entirely; zero and other even counts get a longer,
		// randomised timeout further down.
		int launchCount=AppPreferences.getInstance(this).getLaunchCount();
		if(launchCount<0){
			Log.i(TAG, "first time ever "+launchCount);
			proceedToNextScreen();
			return;
		}
		
		// show ad
		int timeout=2000;
		
		// Only the Google Play branch fills the interstitial field; the other branch leaves it
		// null, so for that store onResume never shows an ad itself.
		if(AppConstants.store == AppConstants.Store.GOOGLE_PLAY){
			
			AdmobInterstitialManager admob=AdmobInterstitialManager.getInstance(AdmobSplashScreenActivity.this);
			interstitial = admob.getInterstitial();
			admob.loadAd(true);
			// Set after loadAd has been called; this still works because the manager reads its
			// listener field only when a callback arrives.
			admob.setAdListener(new AdListener() {
				
				@Override
	    		public void onAdFailedToLoad(int errorCode) {
					// if the ad has not been loaded yet move on, unless the timeout or onPause
					// already has
					if(!timeoutReached){
						proceedToNextScreen();
					}
				}
				
	    		@Override
	    		public void onAdLoaded() {
	    			if(!timeoutReached){
	    				// cancel the timeout
	    	             timer.cancel();
	    	             
	    				if(interstitial!=null)
	    				{
	    					interstitial.show();
	    					App.setPurchased(true);
	    				}else{
	    					Logger.debug(TAG, "interstitial is null");
	    				}
	    			}

	    		}
			});
			
		}else{
			
			final AmazonInterstitialManager amazon=AmazonInterstitialManager.getInstance(this);
			amazon.loadAd(true);
			final com.amazon.device.ads.InterstitialAd ad = amazon.getAd();
			amazon.setAdListener(new com.amazon.device.ads.AdListener() {
				
				@Override
				public void onAdLoaded(com.amazon.device.ads.Ad loadedAd, AdProperties properties) {
					if(!timeoutReached){
	    				// cancel the timeout
	    	             timer.cancel();
	    	             
	    				if(ad!=null)
	    				{
	    					ad.showAd();
	    					App.setPurchased(true);
	    				}else{
	    					Log.e(TAG, "interstitial is null");
	    				}
	    			}

				}
				
				@Override
				public void onAdFailedToLoad(com.amazon.device.ads.Ad failedAd, AdError error) {
					if(!timeoutReached){
						proceedToNextScreen();
					}
				}
				
				@Override
				public void onAdExpanded(com.amazon.device.ads.Ad ad) {
				}
				
				@Override
				public void onAdDismissed(com.amazon.device.ads.Ad ad) {
				}
				
				@Override
				public void onAdCollapsed(com.amazon.device.ads.Ad ad) {
				}
			});	
			

		}

		// Example: launchCount 4 gives a timeout between 2000 and 3999 ms; launchCount 3 keeps
		// exactly 2000 ms.
		if (launchCount % 2 == 0){
			timeout += new Random().nextInt(2000); // up to 2 more seconds
		}
		 
		Logger.error(TAG, String.valueOf(timeout)+"s");
		timer = new Timer();
		// The TimerTask runs on the timer's own thread, so the screen change is posted back to the
		// UI thread.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				timeoutReached = true;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						proceedToNextScreen();
					}
				});
			}
		},timeout);
		
	}// onCreate
	
	@Override
	public void onPause() {
	     // Cancelling the timer and marking the timeout keep an ad result that arrives while
	     // paused from starting another screen; showing the ad itself pauses this activity.
	     if (timer != null) {
	          timer.cancel();
	     }
	    timeoutReached = true;
	    super.onPause(); 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// On the first resume nothing happens because timeoutReached is still false; when the user
		// returns from the ad, onPause has set it, so the app moves on.
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		} else {
			if (timeoutReached) {
				 proceedToNextScreen();
			}
		}
	}
	
	private void proceedToNextScreen() {
		// Records whether the current layout contains the tablet-detection view, then checks the
		// token again to choose the next screen.
		preferences.setTablet(findViewById(R.id.viewTodetectTablet) != null);
		if (isAccessTokenMissing(preferences)) {
			openLoginList();
		} else {
			openMainImage();
		}
	}
	
	private boolean isAccessTokenMissing(AppPreferences preferences) {
		return  preferences.getAccessToken() == null
				|| preferences.getAccessToken().equals("");
	}// isAccessTokenMissing
	
	private void openLoginList() {
		startActivity(new Intent(this, LoginListActivity.class));
		// Finishing removes the splash from the back stack, so back does not return to it.
		finish();
	}// openLoginList
	
	private void openMainImage() {
		startActivity(new Intent(this, MainImageActivity.class));
		finish();
	}// openMainImage
	
}
