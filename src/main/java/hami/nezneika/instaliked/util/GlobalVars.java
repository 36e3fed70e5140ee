/*
 * Two static flags about interstitial ads, read and written through getters and setters from
 * anywhere in the process.
 */
package hami.nezneika.instaliked.util;

/**
 * Process-wide interstitial flags.
 */
public class GlobalVars {
	/**
	 * Static, so both start false in each new process.
	 */
	private static boolean adsInterstitialReady;
	private static boolean alreadyShowInterstitial;

	public static boolean isAdsInterstitialReady() {
		return adsInterstitialReady;
	}

	public static void setAdsInterstitialReady(boolean ready) {
		adsInterstitialReady = ready;
	}

	public static boolean isAlreadyShowInterstitial() {
		return alreadyShowInterstitial;
	}

	public static void setAlreadyShowInterstitial(boolean shown) {
		alreadyShowInterstitial = shown;
	}
}
