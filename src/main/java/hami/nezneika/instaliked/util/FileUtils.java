package hami.nezneika.instaliked.util;

import java.io.File;

public class FileUtils {

	/**
	 * True when path names an existing file (not a folder).
	 */
	public static boolean isFile(String path) {
		return new File(path).isFile();
	}

	public static boolean delete(String path) {
		return new File(path).delete();
	}
}
