/*
 * Builds paths under the external storage root from a directory name and a file name. It creates
 * folders and empty files when they are absent, or reports whether a file exists.
 */
package com.velnozo.smartsyllabus.file;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 外部存储上的文件操作，dir 形如 "SmartSyllabus/"
 */
public class FileManager {

	public static void createDir(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static File createFile(String dir, String name) {
		File file = new File(new File(Environment.getExternalStorageDirectory(), dir), name);
		try {
			if (!file.exists()) {
				// The parent folders are created first, since createNewFile fails when the folder
				// is missing.
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
		} catch (IOException e) {
			// On IOException the File is still returned, so callers get the path even when nothing
			// was created.
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 文件存在则返回该文件，否则返回 null
	 */
	public static File isFileExiet(String dir, String name) {
		File file = new File(new File(Environment.getExternalStorageDirectory(), dir), name);
		if (file.exists()) {
			return file;
		}
		return null;
	}
}
