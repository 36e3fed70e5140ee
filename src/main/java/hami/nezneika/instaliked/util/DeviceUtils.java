package hami.nezneika.instaliked.util;

import android.content.Context;
import android.content.res.Configuration;

import hami.nezneika.instaliked.preference.AppPreferences;

public class DeviceUtils {

	/**
	 * What the splash screen stored from its tablet layout.
	 */
	public static boolean isTablet(Context context) {
		return AppPreferences.getInstance(context).isTablet();
	}

	/**
	 * True on large and extra large screens.
	 */
	public static boolean isPro(Context context) {
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
