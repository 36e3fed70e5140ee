package hami.utils.bitmapfun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

import hami.nezneika.instaliked.util.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Memory cache and disk cache (one file per URL, in a folder of the app's cache folder) of one set
 * of images. A retained fragment keeps it while its activity is recreated.
 */
public class ImageCache {

	private static final String TAG = ImageCache.class.getSimpleName()
			+ AppConstants.appSuffix[0];
	private static final long DISK_CACHE_SIZE = 10 * 1024 * 1024;

	private LruCache<String, Bitmap> memoryCache;
	private File diskCacheDir;

	public static class ImageCacheParams {
		private File diskCacheDir;
		// in kilobytes
		private int memCacheSize = 5 * 1024;

		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = new File(context.getCacheDir(), uniqueName);
		}

		public void setMemCacheSizePercent(float percent) {
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	/**
	 * Headless fragment that holds an ImageCache across its activity's restarts.
	 */
	public static class RetainFragment extends Fragment {
		private ImageCache imageCache;

		public RetainFragment() {
			setRetainInstance(true);
		}
	}

	private ImageCache(ImageCacheParams params) {
		diskCacheDir = params.diskCacheDir;
		memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	static ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams params) {
		String tag = TAG + params.diskCacheDir.getName();
		RetainFragment fragment = (RetainFragment) fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = new RetainFragment();
			fragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
		}
		if (fragment.imageCache == null) {
			fragment.imageCache = new ImageCache(params);
		}
		return fragment.imageCache;
	}

	Bitmap getBitmapFromMemCache(String url) {
		return memoryCache.get(url);
	}

	void addBitmapToMemCache(String url, Bitmap bitmap) {
		memoryCache.put(url, bitmap);
	}

	File getFile(String url) throws IOException {
		return fetchFile(url, diskCacheDir);
	}

	/**
	 * The file of url in folder, downloaded first when the folder has none. A failed download
	 * leaves no file.
	 */
	public static File fetchFile(String url, File folder) throws IOException {
		File file = new File(folder, String.valueOf(url.hashCode()));
		if (!file.exists()) {
			folder.mkdirs();
			File part = File.createTempFile("part", null, folder);
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(part);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.close();
				in.close();
				connection.disconnect();
				part.renameTo(file);
			} finally {
				part.delete();
			}
		}
		return file;
	}

	/**
	 * Decodes the file; null when it holds no image.
	 */
	public static Bitmap decodeFile(File file, BitmapFactory.Options options) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/**
	 * Deletes the oldest files while the disk cache holds more than DISK_CACHE_SIZE bytes.
	 */
	void flush() {
		File[] files = diskCacheDir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return a.lastModified() < b.lastModified() ? -1
						: (a.lastModified() == b.lastModified() ? 0 : 1);
			}
		});
		long size = 0;
		for (File file : files) {
			size += file.length();
		}
		for (int i = 0; size > DISK_CACHE_SIZE && i < files.length; i++) {
			size -= files[i].length();
			files[i].delete();
		}
	}

	/**
	 * Flushes the disk cache and empties the memory cache. The cache stays usable; images then
	 * come from disk again.
	 */
	void close() {
		flush();
		memoryCache.evictAll();
	}
}
