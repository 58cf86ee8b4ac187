package org.renvaren.app.android.common.util;

import java.io.File;

/**
 * File helpers for the app's storage.
 */
public class AppFileUtils {

	/**
	 * Creates the folder, and any missing parent folders, when it does not exist yet.
	 * @param path - the folder path
	 */
	public static void ensureFolderExists(String path) {
		new File(path).mkdirs();
	}
}
