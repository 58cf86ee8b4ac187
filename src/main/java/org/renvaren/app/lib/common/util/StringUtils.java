package org.renvaren.app.lib.common.util;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

/*
 * Static helpers for strings. */
public class StringUtils {

	public static boolean isEmpty(String s) { return (s == null) || s.isEmpty(); }
	public static boolean isNotEmpty(String s) { return !isEmpty(s); }

	public static int length(String s) { return (s != null) ? s.length() : 0; }

	/**
	 * Decomposes the text and drops its combining marks, so "été" gives "ete". Null gives "".
	 */
	public static String normalize(String s) {
		if (s == null)
			return "";
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/**
	 * The text after the last '.' of the file name, or "" when it has none.
	 */
	public static String getFileExtension(String path) {
		String ext = "";
		if (path != null) {
			int dot = path.lastIndexOf('.');
			if (dot > path.lastIndexOf('/'))
				ext = path.substring(dot + 1);
		}
		return ext;
	}

	public static String booleanToString(boolean value) { return value ? "true" : "false"; }

	/**
	 * Splits at every separator and keeps empty parts, so "a|" gives "a" and "".
	 */
	public static List<String> split(String s, char separator) {
		List<String> parts = new ArrayList<String>();
		int start = 0;
		int pos;
		while ((pos = s.indexOf(separator, start)) >= 0) {
			parts.add(s.substring(start, pos));
			start = pos + 1;
		}
		parts.add(s.substring(start));
		return parts;
	}
}
