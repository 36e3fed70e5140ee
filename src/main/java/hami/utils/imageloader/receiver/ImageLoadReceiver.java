/*
 * Loads a batch of image URLs into consecutive frames of an ImageSliderLayout when a broadcast
 * arrives, ignoring the intent. startLoading makes sure enough frames exist and starts one
 * ImageLoader per URL. Each success, final failure or exception adds one to loadedCount.
 * notifyProgress compares that count with the URL count to tell the LoadListener when three fifths
 * of the loads are done and when all are done.
 */
package hami.utils.imageloader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import hami.nezneika.instaliked.util.AppConstants;
import hami.utils.imageloader.ImageLoader;
import hami.utils.imageloader.view.ImageSliderLayout;
import hami.utils.imageloader.view.SliderFrameView;

public class ImageLoadReceiver extends BroadcastReceiver {

	private static final String TAG = ImageLoadReceiver.class.getSimpleName()
			+ AppConstants.appSuffix[0];

	public interface LoadListener {
		public void onPartiallyLoaded();

		public void onAllLoaded();
	}

	private ImageSliderLayout sliderLayout;
	private String[] urls;
	private int startIndex;
	private Context context;
	private int loadedCount;
	// retries left, shared by all failed loads
	private int retriesLeft;
	private LoadListener listener;
	/**
	 * startLoading does not reset this, so onPartiallyLoaded fires at most once per receiver, even
	 * across several broadcasts.
	 */
	private boolean thresholdReached;

	public ImageLoadReceiver(Context context, ImageSliderLayout sliderLayout, String[] urls,
			int startIndex, LoadListener listener) {
		this.context = context;
		this.sliderLayout = sliderLayout;
		this.urls = urls;
		this.startIndex = startIndex;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		startLoading();
	}

	private void startLoading() {
		if (urls.length > 0) {
			// Frames are only appended at the end, so loading must start at or before the current
			// end of the strip.
			if (sliderLayout.getSize() < startIndex) {
				return;
			}
			loadedCount = 0;
			// Example: 4 URLs give 8 retries for the whole batch.
			retriesLeft = urls.length * 2;

			// Frames are added up to startIndex plus the URL count. Existing frames are reused as they are.
			if (sliderLayout.getSize() < startIndex + urls.length) {
				// Example: 3 frames, startIndex 2 and 4 URLs need 6 frames, so 3 are added.
				sliderLayout.addFrames(startIndex + urls.length - sliderLayout.getSize());
			}

			for (int n = startIndex; n < startIndex + urls.length; n++) {
				loadSingleImage(n, startIndex);
			}
		}
	}

	private void loadSingleImage(final int loadIndex, final int startIndex) {
		try {
			// If no child exists at loadIndex, or the child is not a SliderFrameView, this throws
			// and the catch below handles it.
			SliderFrameView slideView = (SliderFrameView) sliderLayout
					.getLayoutContainer().getChildAt(loadIndex);
			ImageLoader loader = new ImageLoader(context, "");
			loader.loadImage(urls[loadIndex - startIndex],
					slideView.getFrameImage(), loadIndex);
			loader.setLoadCallback(new ImageLoader.LoadCallback() {
				@Override
				public void onFinished(int entryIndex) {
					loadedCount++;
					notifyProgress(loadedCount, urls.length);
				}

				@Override
				public void onFailed(int entryIndex) {
					// Each retry uses a fresh loader for the same frame. Once the budget is used
					// up, the failure counts as done.
					if (retriesLeft > 0) {
						Log.d(TAG, "loadSingleImage left " + retriesLeft);
						retriesLeft--;
						loadSingleImage(entryIndex, ImageLoadReceiver.this.startIndex);
					} else {
						loadedCount++;
						notifyProgress(loadedCount, urls.length);
					}
				}

			});
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			// A frame that cannot be loaded, e.g. a missing one, counts as finished.
			loadedCount++;
			notifyProgress(loadedCount, urls.length);
		}
	}

	private void notifyProgress(int loadedCount, int totalCount) {
		if (loadedCount >= totalCount) {
			if (listener != null) {
				listener.onAllLoaded();
			}
		} else {
			// The math is integer. With 5 URLs the threshold is 3, so the partial callback fires
			// at the third load.
			if (!thresholdReached && loadedCount >= totalCount * 3 / 5) {
				thresholdReached = true;
				if (listener != null) {
					listener.onPartiallyLoaded();
				}
			}
		}
	}
}
