package org.renvaren.app.android.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import org.renvaren.app.android.common.util.ColorParser;
import org.renvaren.app.lib.common.model.styles.StyleRule;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.search.Dictionary;
import org.renvaren.app.lib.settings.AppSettings;

/**
 * Applies a named style of the dictionary (font, colour, size) to text views.
 */
public enum TextStyler {
	INSTANCE;

	/**
	 * The typeface named by the style's font-family and font-weight, or null when it has neither.
	 */
	public Typeface getTypeface(Context context, Dictionary dictionary, String key) {
		AppSettings styles = dictionary.getStyles();
		String family = styles.getStyleProperty(key, "font-family");
		String weight = styles.getStyleProperty(key, "font-weight");
		if (StringUtils.isEmpty(family) && StringUtils.isEmpty(weight)) {
			return null;
		}
		// "bold" and the numeric weights from 600 up are bold.
		boolean bold = weight.equals("bold") || (weight.matches("\\d+") && Integer.parseInt(weight) >= 600);
		return Typeface.create(StringUtils.isEmpty(family) ? null : family, bold ? Typeface.BOLD : Typeface.NORMAL);
	}

	/**
	 * Sets the typeface (when not null), and the style's colour and font size (in sp) when given.
	 */
	public void applyStyle(Dictionary dictionary, TextView view, String key, Typeface typeface) {
		AppSettings styles = dictionary.getStyles();
		if (typeface != null) {
			view.setTypeface(typeface);
		}
		String color = styles.getStyleProperty(key, "color");
		if (StringUtils.isNotEmpty(color)) {
			view.setTextColor(ColorParser.parseColor(color, view.getCurrentTextColor()));
		}
		String size = styles.getStyleProperty(key, "font-size");
		if (StringUtils.isNotEmpty(size)) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(size));
		}
	}

	public void applyStyle(Dictionary dictionary, TextView view, StyleRule rule, Context context) {
		styleText(dictionary, view, rule.getName(), context);
	}

	public void styleText(Dictionary dictionary, TextView view, String key, Context context) {
		applyStyle(dictionary, view, key, getTypeface(context, dictionary, key));
	}
}
