/*
 * Streams a URL into a file named from a prefix plus the file type's extension. It reports
 * progress, completion or failure through a DownloadListener rather than through return values or
 * thrown exceptions. Another thread may call cancel while download runs. The volatile flag is
 * checked after every read, and download resets it on entry so an instance can be reused.
 */
package hami.nezneika.instaliked.download;

import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader {
	private DownloadListener listener;
	private volatile boolean cancelled;
	private static final String TAG = FileDownloader.class.getSimpleName()
			+ AppConstants.appSuffix[0];

	public static interface DownloadListener {
		public void onProgress(int progress, int downloadedInKb, int totalInKb);

		public void onComplete(String saveFile);

		public void onError(Exception e);
	}

	public static enum FileType {
		/**
		 * toString returns the extension, so a prefix of "clip" with VIDEO becomes the file name
		 * clip.mp4.
		 */
		VIDEO(".mp4"), IMAGE(".jpg");

		private final String extension;

		private FileType(String extension) {
			this.extension = extension;
		}

		@Override
		public String toString() {
			return this.extension;
		}
	};

	public void download(String directory, String filePrefix, String src,
			FileType fileType, DownloadListener listener) {
		this.listener = listener;
		this.cancelled = false;

		try {
			// An empty prefix falls back to "images", giving images.jpg for IMAGE.
			filePrefix = filePrefix.equals("") ? "images" : filePrefix;
			String fileName = filePrefix + fileType.toString();

			URL url = new URL(src);
			URLConnection connection = url.openConnection();

			// This is -1 when the server sends no length. In that case the total reported below is
			// -1 / 1024, which integer division makes 0 kilobytes.
			int fileLength = connection.getContentLength();
			InputStream input = new BufferedInputStream(url.openStream(), 8192);

			File dir = new File(directory);
			dir.mkdirs();
			File outputFile = new File(dir, fileName);
			FileOutputStream output = new FileOutputStream(outputFile);

			byte data[] = new byte[fileType == FileType.VIDEO ? 5 * 1024
					: 1 * 1024];
			long total = 0;
			int count;
			// read returns -1 only at end of stream, so a zero-byte read keeps looping.
			while ((count = input.read(data, 0, data.length)) >= 0) {
				if (cancelled) {
					outputFile.delete();
					Logger.debug(TAG, "Force to stop download process");
					// The thrown IOException is caught below and reaches the listener's onError,
					// so a cancelled download never calls onComplete.
					throw new IOException();
				}
				total += count;
				output.write(data, 0, count);
				// Long math keeps the percent product from overflowing: 30,000,000 bytes * 100
				// exceeds the int range. An unknown or zero length reports 0 percent.
				listener.onProgress(fileLength > 0 ? (int) (total * 100l / fileLength) : 0,
						(int) total / 1024, fileLength / 1024);
			}

			output.close();
			input.close();

			listener.onComplete(outputFile.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			listener.onError(e);
		} catch (IOException e) {
			e.printStackTrace();
			listener.onError(e);
		}
	}

	public void cancel() {
		this.cancelled = true;
	}

}
