/*
 * Runs one file download off the main thread while a horizontal progress dialog shows the percent
 * and kilobytes. When a file was saved, it broadcasts the path so a DownloadReceiver can react.
 * onPreExecute clears savePath and shows the dialog, and doInBackground hands the first URL to
 * FileDownloader, whose listener fills savePath on success. onPostExecute then dismisses the
 * dialog and broadcasts only if a path was set. The dialog's cancel button dismisses it and flags
 * the downloader to stop.
 */
package hami.nezneika.instaliked.download;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.Logger;

import java.net.URL;

public class DownloadTask extends AsyncTask<URL, Integer, String> {
	private String directory;
	private FileDownloader downloader;
	private ProgressDialog progressDialog;
	private String savePath;
	private int pageId;
	private String filePrefix;
	private Context context;
	private FileDownloader.FileType fileType;
	private static final String TAG = DownloadTask.class.getSimpleName() + AppConstants.appSuffix[0];

	public DownloadTask(Context context, String directory, String filePrefix, int pageId, FileDownloader.FileType fileType) {
		this.directory = directory;
		this.filePrefix = filePrefix;
		this.context = context;
		this.pageId = pageId;
		this.fileType = fileType;
	}

	@Override
	protected void onPreExecute() {
		// Reset to empty so that a failed or cancelled download, where onComplete never runs,
		// sends no broadcast.
		savePath = "";
		showProgressDialog();
		super.onPreExecute();
	};

	@Override
	protected String doInBackground(URL... params) {
		return download(params);
	}

	/**
	 * Only the first URL is used. The null return means onPostExecute's result carries nothing, so
	 * the outcome is read from savePath instead.
	 */
	protected String download(URL... params) {
		downloader = new FileDownloader();
		downloader.download(directory, filePrefix, params[0].toString(), fileType, listener);
		return null;
	}

	FileDownloader.DownloadListener listener = new FileDownloader.DownloadListener() {

		@SuppressLint("NewApi")
		@Override
		public void onProgress(int progress, int downloaded, int total) {
			progressDialog.setProgress(progress);
			// For example, 512 of 2048 kilobytes shows as 512/2048 (KB).
			progressDialog.setProgressNumberFormat(String.format("%d/%d (KB)", downloaded, total));
		}

		@Override
		public void onComplete(String saveFile) {
			savePath = saveFile;
		}

		@Override
		public void onError(Exception e) {
			e.printStackTrace();
		}
	};

	@Override
	protected void onPostExecute(String result) {
		onDownloadFinished(result);
	}

	protected void onDownloadFinished(String result) {
		dismissProgressDialog();
		// An empty path means FileDownloader did not report completion, so no file is announced.
		if (!savePath.equals("")) {
			sendDownloadBroadcast(savePath, pageId);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		dismissProgressDialog();
		super.onCancelled();
	}

	/* Helper methods */
	@SuppressLint("NewApi")
	private void showProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getResources().getString(R.string.please_wait));
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressNumberFormat("");
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.button_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This dismisses the dialog directly. The downloader checks its flag after
						// its next read, and then deletes the partial file.
						onCancelled();
						if (downloader != null)
							downloader.cancel();
					}
				});
		progressDialog.show();
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void sendDownloadBroadcast(String savePath, int pageId) {
		Intent intent = new Intent();
		intent.putExtra("post_download_path", savePath);
		intent.putExtra("post_download_page_id", pageId);
		// DownloadReceiver.onReceive reads back these two extra keys. Renaming either would leave
		// it with a null path or a page id of 0.
		intent.setAction("hami.nezneika.instaliked.downloader.postdownloadbroadcast");
		context.sendBroadcast(intent);
		Logger.debug(TAG, "send broadcast");
	}
}
