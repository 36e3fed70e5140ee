package hami.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.Logger;
import hami.utils.bitmapfun.ImageCache;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews off the UI thread, through a memory cache shared by every
 * loader and a file cache folder, and tells a LoadCallback the index of each finished load.
 */
public class ImageLoader {

	private static final String TAG = ImageLoader.class.getSimpleName()
			+ AppConstants.appSuffix[0];
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private File cacheFolder;
	private Handler handler = new Handler(Looper.getMainLooper());
	private LoadCallback loadCallback;

	public interface LoadCallback {
		public void onFinished(int index);

		public void onFailed(int index);
	}

	public ImageLoader(Context context) {
		this(context, "");
	}

	/**
	 * Files go to the folder of that name in the loader's cache folder; "" is that folder itself.
	 */
	public ImageLoader(Context context, String cacheFolder) {
		this.cacheFolder = new File(new File(context.getCacheDir(), "imageloader"), cacheFolder);
	}

	/**
	 * Read when a load ends, so it may be set after loadImage.
	 */
	public void setLoadCallback(LoadCallback loadCallback) {
		this.loadCallback = loadCallback;
	}

	public void displayImage(String url, ImageView imageView) {
		loadImage(url, imageView, 0);
	}

	public void loadImage(final String url, final ImageView imageView, final int index) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = memoryCache.get(url);
				if (bitmap == null) {
					try {
						File file = ImageCache.fetchFile(url, cacheFolder);
						bitmap = ImageCache.decodeFile(file, null);
						if (bitmap == null) {
							file.delete();
						} else {
							memoryCache.put(url, bitmap);
						}
					} catch (IOException e) {
						Logger.error(TAG, url + " " + e.toString());
					}
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							imageView.setImageBitmap(result);
							if (loadCallback != null) {
								loadCallback.onFinished(index);
							}
						} else if (loadCallback != null) {
							loadCallback.onFailed(index);
						}
					}
				});
			}
		});
	}
}
