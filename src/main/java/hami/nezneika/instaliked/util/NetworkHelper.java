/*
 * Checks for an active connected network through ConnectivityManager and can warn the user with a
 * toast when there is none.
 */
package hami.nezneika.instaliked.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import hami.nezeika.instalikedloader.R;

public class NetworkHelper {

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which counts as offline.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Same as isConnected, and shows a toast when offline.
	 */
	public static boolean checkConnectionWithToast(Context context) {
		boolean connected = isConnected(context);
		if (!connected) {
			// Toast needs a thread with a Looper, so call this from the UI thread.
			Toast.makeText(context, R.string.no_network_connection_toast,
					Toast.LENGTH_LONG).show();
		}
		return connected;
	}
}
