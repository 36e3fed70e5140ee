/*
 * A LinearLayout that holds an ImageLoadReceiver and a registration flag, and can unregister that
 * receiver from its stored Context. The feed-data setter does nothing. Its only constructor is
 * protected and passes a null context to the superclass.
 */
package hami.utils.imageloader.view;

import android.content.Context;
import android.widget.LinearLayout;

import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.Logger;
import hami.utils.imageloader.receiver.ImageLoadReceiver;

public class FeedBroadcastLayout extends LinearLayout {

	private static final String TAG = FeedBroadcastLayout.class.getSimpleName()
			+ AppConstants.appSuffix[0];

	private Context context;
	private ImageLoadReceiver receiver;
	private String receiverName;
	private boolean registered;

	public void setFollowerFeedData(FollowerFeedData data) {

	}

	public void unregister() {
		if (registered) {
			if (context != null && receiver != null) {
				Logger.error(TAG, "unregiterBroadcastReceiver " + receiverName);
				try {
					// An IllegalArgumentException is only logged. registered is cleared either
					// way, as long as the context and the receiver are non-null.
					context.unregisterReceiver(receiver);
				} catch (IllegalArgumentException e) {
					Logger.debug(TAG, "unregiterBroadcastReceiver "
							+ e.toString());
				}
				registered = false;
			}
		}
	}

	protected FeedBroadcastLayout() {
		super(null);
	}

}
