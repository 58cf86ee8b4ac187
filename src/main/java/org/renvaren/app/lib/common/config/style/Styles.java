package org.renvaren.app.lib.common.config.style;

import java.util.HashMap;
import java.util.Map;

import org.renvaren.app.lib.common.model.styles.StyleRule;
import org.renvaren.app.lib.common.model.styles.StyleSheet;
import org.renvaren.app.lib.common.util.StringUtils;

/*
 * The theme colours by key, beside the style sheet whose rules name them. */
public class Styles {

	private StyleSheet sheet;
	private Map<String, Style> styles;
	private String variant;

	public Styles(StyleSheet sheet) {
		this.sheet = sheet;
		styles = new HashMap<String, Style>();
		variant = "Normal";
	}

	public Style find(String key) { return styles.get(key); }

	public Style create(String key) {
		Style style = new Style(key);
		styles.put(key, style);
		return style;
	}

	/**
	 * The value of the key in the current variant. A value that names another key gives that
	 * key's value, so "ActionBarColor" = "PrimaryColor" gives the colour of PrimaryColor. An empty
	 * or missing value gives def.
	 */
	public String getValue(String key, String def) {
		Style style = find(key);
		String value = (style != null) ? style.getValue(variant) : null;
		if (StringUtils.isEmpty(value))
			return def;
		if (find(value) != null)
			return getValue(value, def);
		return value;
	}

	public StyleRule getStyle(String name) { return sheet.find(name); }
}
