package hami.utils.bitmapfun;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.Logger;
import hami.utils.bitmapfun.ImageCache.ImageCacheParams;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews off the UI thread: from the memory cache, else the disk
 * cache, else the network, decoded down to about the image size.
 */
public class ImageFetcher {

	private static final String TAG = ImageFetcher.class.getSimpleName()
			+ AppConstants.appSuffix[0];
	private static final int FADE_IN_TIME = 200;
	// Shared by every fetcher, so each new screen adds no threads.
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private Resources resources;
	private int imageSize;
	/**
	 * True when the image is shown whole (detail pager), so its longer side stays at least
	 * imageSize; false when it is cropped to fill a grid cell, so its shorter side does.
	 */
	private boolean keepWhole;
	private int loadingImage;
	private boolean fadeIn;
	private boolean pauseWork;
	private volatile boolean exitTasksEarly;
	private final Object pauseWorkLock = new Object();
	private ImageCache imageCache;
	private Handler handler = new Handler(Looper.getMainLooper());
	// The last URL asked for each view; a result for another URL is dropped.
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageFetcher(Context context, int imageSize, boolean keepWhole) {
		this.resources = context.getResources();
		this.imageSize = imageSize;
		this.keepWhole = keepWhole;
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void addImageCache(FragmentManager fragmentManager, ImageCacheParams cacheParams) {
		imageCache = ImageCache.getInstance(fragmentManager, cacheParams);
	}

	public void setImageSize(int size) {
		imageSize = size;
	}

	public void setImageFadeIn(boolean fadeIn) {
		this.fadeIn = fadeIn;
	}

	/**
	 * While paused, queued loads wait before they start.
	 */
	public void setPauseWork(boolean pauseWork) {
		synchronized (pauseWorkLock) {
			this.pauseWork = pauseWork;
			if (!pauseWork) {
				pauseWorkLock.notifyAll();
			}
		}
	}

	/**
	 * While set, queued loads are dropped and finished ones are not shown.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
	}

	public void flushCache() {
		imageCache.flush();
	}

	public void closeCache() {
		imageCache.close();
	}

	public void loadImage(final String url, final ImageView imageView) {
		if (url == null) {
			return;
		}
		imageViews.put(imageView, url);
		Bitmap cached = imageCache.getBitmapFromMemCache(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		} else {
			imageView.setImageDrawable(null);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (pauseWorkLock) {
					while (pauseWork) {
						try {
							pauseWorkLock.wait();
						} catch (InterruptedException e) {
						}
					}
				}
				if (exitTasksEarly || !url.equals(imageViews.get(imageView))) {
					return;
				}
				Bitmap bitmap = null;
				try {
					bitmap = decode(imageCache.getFile(url));
				} catch (IOException e) {
					Logger.error(TAG, url + " " + e.toString());
				}
				if (bitmap != null) {
					imageCache.addBitmapToMemCache(url, bitmap);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null && !exitTasksEarly
								&& url.equals(imageViews.get(imageView))) {
							setImage(imageView, result);
						}
					}
				});
			}
		});
	}

	/**
	 * Halves the image while the side that keepWhole names stays at least imageSize. A file that
	 * does not decode is deleted, so the next load fetches it again.
	 */
	private Bitmap decode(File file) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		ImageCache.decodeFile(file, options);
		int side = keepWhole ? Math.max(options.outWidth, options.outHeight)
				: Math.min(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		while (side / (options.inSampleSize * 2) >= imageSize) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = ImageCache.decodeFile(file, options);
		if (bitmap == null) {
			file.delete();
		}
		return bitmap;
	}

	private void setImage(ImageView imageView, Bitmap bitmap) {
		if (fadeIn) {
			TransitionDrawable drawable = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT),
					new BitmapDrawable(resources, bitmap) });
			imageView.setImageDrawable(drawable);
			drawable.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}
}
