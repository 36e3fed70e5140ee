/*
 * Adds every non-directory file found in a folder, or in a given array, to the download history
 * under one name. Any failure becomes a false result instead of an exception.
 */
package hami.nezneika.instaliked.scan;

import hami.utils.LogUtils;
import hami.widget.downloadhistory.DownloadHistoryHelper;
import hami.widget.filemanager.FileLister;
import hami.nezneika.instaliked.util.AppConstants;

import java.io.File;
import java.io.IOException;

public class FileScanner {
	private final static String TAG = FileScanner.class.getSimpleName()
			+ AppConstants.appSuffix[0];

	public boolean scanFolder(String filename, String folder) {
		boolean result = true;
		File[] fileList = listFiles(folder);
		// Null comes back both for an empty folder path and when FileLister returns null, so
		// either case reports false.
		if (fileList == null) {
			result = false;
			LogUtils.warn(TAG, "fileList is null");
		} else {
			result = addFilesToHistory(filename, fileList);
		}
		return result;
	}

	public boolean addFilesToHistory(String filename, File[] fileList) {
		boolean result = true;
		try {
			addToHistory(filename, fileList);
		} catch (IOException e) {
			LogUtils.error(TAG, "failed to scan and add files to list");
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	private File[] listFiles(String folder) {
		File[] fileList = null;
		if (!folder.equals("")) {
			FileLister lister = new FileLister();
			fileList = lister.listFiles(new File(folder), false);
		}
		return fileList;
	}

	private void addToHistory(String filename, File[] fileList)
			throws IOException {
		if (fileList == null) {
			LogUtils.warn(TAG, "fileList is null");
		} else {
			// A new helper is built for each file. The first IOException ends the loop, so files
			// added before it stay in the history while the method still returns false.
			for (File file : fileList) {
				if (!file.isDirectory()) {
					DownloadHistoryHelper helper = new DownloadHistoryHelper(
							AppConstants.historyDir[0], AppConstants.downloadFile[0]);
					helper.addNewDownloadToHistory(filename,
							file.getAbsolutePath(), "http://instagram.com");
				}
			}
		}
	}
}
