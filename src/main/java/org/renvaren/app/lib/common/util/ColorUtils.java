package org.renvaren.app.lib.common.util;

/*
 * Static helpers for "#rrggbb" colours. */
public class ColorUtils {

	/**
	 * The average of two colours. When only one of them is a colour, it is returned; when neither
	 * is, the result is null.
	 */
	public static String mix(String a, String b) {
		int ca = parse(a);
		int cb = parse(b);
		if (ca < 0)
			return (cb < 0) ? null : format(cb);
		if (cb < 0)
			return format(ca);
		int r = (((ca >> 16) & 0xff) + ((cb >> 16) & 0xff)) / 2;
		int g = (((ca >> 8) & 0xff) + ((cb >> 8) & 0xff)) / 2;
		int bl = ((ca & 0xff) + (cb & 0xff)) / 2;
		return format((r << 16) | (g << 8) | bl);
	}

	private static int parse(String color) {
		if ((color == null) || !color.matches("#[0-9a-fA-F]{6}"))
			return -1;
		return Integer.parseInt(color.substring(1), 16);
	}

	private static String format(int rgb) { return String.format("#%06x", rgb); }
}
