/*
 * Stores an array of download history entries as one JSON file under external storage and reads it
 * back with Gson. Writing serializes the whole array and overwrites the target file, returning its
 * full path. Reading loads the file's text and parses it into an array. On the read side nothing
 * throws: a missing, empty or unparsable file gives null.
 */
package hami.widget.downloadhistory;

import android.os.Environment;

import com.google.gson.Gson;

import hami.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class DownloadHistoryGson {

	private static final String TAG = DownloadHistoryGson.class.getSimpleName() + " devtest";

	public String saveDownloadHistory(DownloadHistoryObject[] histories, String path, String fileName)
			throws IOException {
		return writeObjectToFile(histories, path, fileName);
	}

	public DownloadHistoryObject[] readFromFile(String filePath) {
		return readFileToObject(filePath);
	}

	/**
	 * @param path
	 *            relative to the external storage directory
	 * @return full path of file, or an empty string if nothing was written
	 * @throws IOException
	 */
	private String writeObjectToFile(DownloadHistoryObject[] histories, String path, String fileName) throws IOException {
		String fullPath = "";

		if (histories == null) {
			LogUtils.log(TAG, "data null");
			return fullPath;
		} else if (histories.length == 0) {
			// An empty array is still written, as "[]", which replaces any earlier history with an
			// empty one.
			LogUtils.log(TAG, "data size 0, kind need to clear history");
		}

		String jsonString = convertObjectToString(histories);

		FileWriter fw = null;
		try {

			// A slash is inserted only when path lacks a leading one, so "cache" and "/cache" both
			// give the external storage directory followed by /cache; fileName "h.json" then gives
			// .../cache/h.json.
			String folderPath = Environment.getExternalStorageDirectory()
					+ (path.startsWith("/") ? "" : "/") + path;
			File folder = new File(folderPath);
			folder.mkdirs();
			// Joins fileName with exactly one slash, even when path already ended with one.
			fullPath = folderPath
					+ (folderPath.endsWith("/") ? "" : "/") + fileName;
			File newTextFile = new File(fullPath);

			fw = new FileWriter(newTextFile);
			fw.write(jsonString);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			fullPath = "";
		} catch (IOException e) {
			e.printStackTrace();
			fullPath = "";
		} finally {
			// Flush and close run even after a caught write error, and an IOException thrown here
			// is not caught, so it reaches the caller.
			if (fw != null) {
				fw.flush();
				fw.close();
			}
		}
		return fullPath;
	}

	private String convertObjectToString(Object[] data) {
		String jsonString = "";
		if (data != null) {
			Gson gson = new Gson();
			jsonString = gson.toJson(data);
		} else {
			LogUtils.log("devtest", "obj null");
		}
		return jsonString;
	}

	private DownloadHistoryObject[] readFileToObject(String filePath) {
		DownloadHistoryObject[] objRead = null;
		// A null or empty path skips the disk and yields null.
		if ((filePath != null) && !"".equals(filePath)) {
			String jsonContent = readFile(filePath);
			if (jsonContent.equals("")) {
				LogUtils.log("devtest", "jsonContent null");
			} else {
				objRead = convertStringToObject(jsonContent);
			}
		} else {
			LogUtils.log("devtest", "filePath error");
		}
		return objRead;
	}

	private DownloadHistoryObject[] convertStringToObject(String content) {
		DownloadHistoryObject[] lstObjRead = null;
		if (!"".equals(content)) {
			Gson gson = new Gson();
			try {
				// Any parse error is swallowed, so malformed JSON also yields null.
				lstObjRead = gson.fromJson(content, DownloadHistoryObject[].class);
			} catch (Exception e) {
			}
		}
		return lstObjRead;
	}

	private String readFile(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			LogUtils.log(TAG, filePath + " not exist");
			return "";
		} else {
			StringBuilder text = new StringBuilder();
			try {
				BufferedReader br = new BufferedReader(new FileReader(file));
				String line;
				while ((line = br.readLine()) != null) {
					text.append(line);
					// Lines are rejoined with newline characters; the added whitespace does not
					// change how the JSON is parsed.
					text.append('\n');
				}
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
			return text.toString();
		}
	}
}
