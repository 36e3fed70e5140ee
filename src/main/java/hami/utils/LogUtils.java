/*
 * Static wrappers over android.util.Log at info, verbose, warning and error levels.
 */
package hami.utils;

import android.util.Log;

public class LogUtils {

	public static void log(String tag, String message) {
		Log.i(tag, message);
	}

	public static void logDetail(String tag, String message) {
		Log.v(tag, message);
	}

	public static void warn(String tag, String message) {
		Log.w(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}
}
