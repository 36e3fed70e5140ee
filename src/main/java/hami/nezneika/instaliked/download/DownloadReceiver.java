/*
 * Receives the broadcast that DownloadTask sends after a finished download, takes the saved file
 * path and page id from its extras, notifies an optional listener, and then opens the file through
 * NavigationHelper.
 */
package hami.nezneika.instaliked.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hami.nezneika.instaliked.util.NavigationHelper;

public class DownloadReceiver extends BroadcastReceiver {
	private Listener listener;
	private Context context;
	private String path;
	private int pageId;

	public static interface Listener {
		public void onFileReady(int pageId, String path);
	};

	/**
	 * finishDownload opens the media with the context stored here, not with the one passed to
	 * onReceive.
	 */
	public DownloadReceiver(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent.getExtras() != null) {
				path = intent.getExtras().getString("post_download_path");
				pageId = intent.getExtras().getInt("post_download_page_id");
				finishDownload();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void finishDownload() {
		try {
			/* send callback */
			if (listener != null)
				listener.onFileReady(pageId, path);
			new NavigationHelper(context).openMedia(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

}
