/*
 * Creates a file, plus any missing parent directories, unless it already exists, and logs a
 * failure. A missing file and a zero-length file both count as empty.
 */
package com.so.shenou.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {
	private static final String TAG = FileUtil.class.getSimpleName();

	public static void createFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			return;
		}
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			Logger.e(TAG, "createFile error: " + path);
		}
	}

	public static boolean isEmptyFile(String path) {
		File file = new File(path);
		return !file.exists() || file.length() == 0;
	}
}
