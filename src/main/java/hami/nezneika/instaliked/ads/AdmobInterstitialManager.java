/*
 * Keeps one process-wide AdMob interstitial and a single forwarding listener. The first
 * getInstance call fixes the ad unit. loadAd installs an internal listener that records the ad's
 * progress in adState and passes events on to whatever listener setAdListener stored last.
 */
package hami.nezneika.instaliked.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.Logger;

public class AdmobInterstitialManager extends AdManagerBase {
	
	private static AdmobInterstitialManager instance=null;
	private InterstitialAd interstitial=null;
	private static final String adUnitId = AppConstants.interstitialAdUnitIds[2];
	protected static final String TAG = AdmobInterstitialManager.class.getSimpleName()+AppConstants.appSuffix[0];
	
	private  AdListener listener; 
	
	/**
	 * An empty adId selects the default unit, AppConstants.interstitialAdUnitIds[2].
	 */
	private AdmobInterstitialManager(Context context, String adId){
		
		this.appContext = context;
		
		interstitial = new InterstitialAd(appContext);
		if(!"".equals(adId)){
			interstitial.setAdUnitId(adId);
		}else{
			interstitial.setAdUnitId(adUnitId);
		}
		
	}
	
	public static AdmobInterstitialManager getInstance(Context appContext)
	{
			if(instance==null)
			{
				instance = new AdmobInterstitialManager(appContext, "");
			}
			return instance;
		
	}
	
	/**
	 * adId matters only when no instance exists yet; otherwise it is ignored and the existing
	 * instance is returned.
	 */
	public static AdmobInterstitialManager getInstanceWithAdUnit(Context appContext, String adId)
	{
			if(instance==null)
			{
				instance = new AdmobInterstitialManager(appContext, adId);
			}
			return instance;
	}
	
	public InterstitialAd getInterstitial(){
		return interstitial;
	}

	public void loadAd(boolean force){
		
		// Requests only when forced or when the state is negative, meaning never requested (-1) or
		// failed (-2). Example: after a successful load (1), loadAd(false) does nothing, while
		// loadAd(true) requests again.
		if(force || adState<0)
		{
			interstitial.setAdListener(new AdListener() {
	    		   
	    		@Override
	    		public void onAdLoaded() {
	    			Logger.info(TAG, "mInterstitialAdmob onAdLoaded");
	    			// The event is forwarded before adState is updated, so the outer listener
	    			// still sees the previous state.
	    			if(listener!=null){
	    				listener.onAdLoaded();
	    			}
	    			
	    			adState = 1;
	    		}

	    		@Override
	    		public void onAdFailedToLoad(int errorCode) {
	    			Logger.info(TAG, "mInterstitialAdmob onAdFailedToLoad");
	    			if(listener!=null){
	    				listener.onAdFailedToLoad(errorCode);
	    			}
	    			adState = -2;
	    		}

	    		@Override
	    		public void onAdOpened() {
	    			Logger.debug(TAG, "mInterstitialAdmob onAdOpened");
	    			if(listener!=null){
	    				listener.onAdOpened();
	    			}
	    			adState = 2;
	    		}

	    		@Override
	    		public void onAdClosed() {
	    			Logger.debug(TAG, "mInterstitialAdmob onAdClosed");
	    			if(listener!=null){
	    				listener.onAdClosed();
	    			}
	    			adState = 2;
	    		}
	    		
	    		
	    		@Override
	    		public void onAdLeftApplication() {
	    			Logger.debug(TAG, "mInterstitialAdmob onAdLeftApplication");
	    			adState = 2;
	    		}
	    	});
	    	
			// Requests are marked as test requests on the emulator and on each id in
			// AppConstants.testDeviceIds.
			AdRequest.Builder builder = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			for(String deviceId: AppConstants.testDeviceIds)
			{
				builder.addTestDevice(deviceId);
			}
			interstitial.loadAd(builder.build());
			// Set right after the request is sent; the callbacks then move it to 1, -2 or 2.
			adState = 0;
			Logger.error(TAG, "admob is requested");
		}else{
			Logger.error(TAG, "ads load ready, return");
		}
	
	}
	
	public void setAdListener(AdListener adListener)
	{
		// Only one outer listener is kept and a new call replaces the old one; it may be set after
		// loadAd because it is read only when a callback fires.
		this.listener = adListener;
	}

}
