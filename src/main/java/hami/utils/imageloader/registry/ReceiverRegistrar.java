/*
 * Holds a registration flag, an ImageLoadReceiver and its name, and unregisters that receiver from
 * a Context the caller passes in.
 */
package hami.utils.imageloader.registry;

import android.content.Context;

import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.Logger;
import hami.utils.imageloader.receiver.ImageLoadReceiver;

public class ReceiverRegistrar {

	private static final String TAG = ReceiverRegistrar.class.getSimpleName()
			+ AppConstants.appSuffix[0];

	private boolean registered;
	private ImageLoadReceiver receiver;
	private String receiverName;

	public void unregister(Context context) {
		if (registered) {
			// If the context or the receiver is null, the flag stays set, so a later call can
			// still unregister.
			if (context != null && receiver != null) {
				Logger.error(TAG, "unregiterBroadcastReceiver " + receiverName);
				try {
					// An IllegalArgumentException here is logged at debug level and swallowed, and
					// the flag is still cleared.
					context.unregisterReceiver(receiver);
				} catch (IllegalArgumentException e) {
					Logger.debug(TAG, "unregiterBroadcastReceiver " + e.toString());
				}
				registered = false;
			}
		}
	}

}
