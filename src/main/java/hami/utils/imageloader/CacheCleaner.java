package hami.utils.imageloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import hami.nezneika.instaliked.util.AppConstants;
import hami.widget.filemanager.cache.DiskCache;

import java.io.File;

/**
 * Deletes the image caches the app writes: its cache folder (ImageFetcher disk caches, ImageLoader
 * files) and the thumbnail folders of the file manager and the download history.
 */
public class CacheCleaner {

	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface Callback {
		public void onCleared();
	}

	public CacheCleaner(Context context) {
		this.context = context;
	}

	/**
	 * Deletes off the UI thread, then calls onCleared on the UI thread.
	 */
	public void clearCache(final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				deleteFiles(context.getCacheDir(), true);
				// The folders FileListAdapter and the download history give their DiskCache; it
				// picks external storage or the cache folder, so it is asked where they are.
				String[] thumbnailFolders = { ".data/thumbs", AppConstants.thumbnailsDir[0] };
				for (String folder : thumbnailFolders) {
					deleteFiles(new DiskCache(context, folder).fileFor("").getParentFile(), false);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onCleared();
					}
				});
			}
		}).start();
	}

	/**
	 * deep: also empties and deletes the subfolders.
	 */
	private void deleteFiles(File folder, boolean deep) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (deep && file.isDirectory()) {
				deleteFiles(file, true);
			}
			file.delete();
		}
	}
}
