package org.renvaren.app.lib.common.util;

import java.io.File;

/*
 * Static helpers for files and links. */
public class Utils {

	public static boolean fileExists(String path) { return new File(path).exists(); }

	/**
	 * The text after the last '/', so "file:///android_asset/E-3" gives "E-3". A url without '/'
	 * is returned whole.
	 */
	public static String getLinkTarget(String url) { return url.substring(url.lastIndexOf('/') + 1); }
}
