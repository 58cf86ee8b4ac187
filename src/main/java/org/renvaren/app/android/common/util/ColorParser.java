package org.renvaren.app.android.common.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import org.renvaren.app.lib.common.util.StringUtils;

/**
 * Turns colour strings ("#rrggbb", "#aarrggbb" or a colour name) into colours and drawables.
 */
public class ColorParser {

	/**
	 * The colour, or def when the text is empty or not a colour.
	 */
	public static int parseColor(String color, int def) {
		if (StringUtils.isEmpty(color)) {
			return def;
		}
		try {
			return Color.parseColor(color.trim());
		} catch (IllegalArgumentException e) {
			return def;
		}
	}

	/**
	 * A top to bottom gradient from start to end; a colour that does not parse is transparent.
	 */
	public static Drawable createDrawable(String start, String end) {
		int[] colors = new int[] { parseColor(start, Color.TRANSPARENT), parseColor(end, Color.TRANSPARENT) };
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
	}

	public static ColorDrawable createColorDrawable(String color, int def) {
		return new ColorDrawable(parseColor(color, def));
	}
}
