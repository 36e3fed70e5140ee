/*
 * Static wrappers over android.util.Log at info, debug and warning levels.
 */
package hami.utils;

import android.util.Log;

public class Logger {

	public static void log(String tag, String message) {
		Log.i(tag, message);
	}

	public static void logDebug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void logWarn(String tag, String message) {
		Log.w(tag, message);
	}
}
