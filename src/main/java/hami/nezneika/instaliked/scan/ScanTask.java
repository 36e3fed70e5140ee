/*
 * Runs FileScanner in the background behind a non-cancelable progress dialog and reports the
 * boolean outcome to a RequestListener, if one was given.
 */
package hami.nezneika.instaliked.scan;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import hami.nezneika.instaliked.task.RequestListener;

import java.io.File;

public class ScanTask extends AsyncTask<Void, Void, Boolean> {
	private String historyName;
	private String folderPath = "";
	private File[] files = null;
	private ProgressDialog progressDialog;
	private RequestListener callback;
	private Context context;

	public ScanTask(Context context, String filename, String folder,
			RequestListener requestListener) {
		this.historyName = filename;
		this.folderPath = folder;
		this.callback = requestListener;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		showProgress("Scanning downloaded files ...");
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		return scanInBackground(arg0);
	}

	/**
	 * A non-null files array is added directly. Otherwise the folder path is listed and scanned.
	 */
	protected Boolean scanInBackground(Void... arg0) {
		FileScanner scanner = new FileScanner();
		return files != null ? scanner.addFilesToHistory(historyName, files)
				: scanner.scanFolder(historyName, folderPath);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onScanFinished(result);
	}

	protected void onScanFinished(Boolean result) {
		if (callback != null) {
			// Both callbacks receive an empty string, so only the choice of callback carries the
			// result. The dialog is dismissed after the callback returns.
			if (result.booleanValue())
				callback.onSuccess("");
			else
				callback.onFailure("");
		}
		dismissProgress();
	}

	private void showProgress(String message) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private void dismissProgress() {
		// progressDialog is set only in showProgress, so this relies on onPreExecute having run
		// earlier.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
