/*
 * A HashMap of strings with typed getters and setters that store numbers and booleans as text.
 */
package org.renvaren.app.lib.common.model;

import java.util.HashMap;

import org.renvaren.app.lib.common.util.StringUtils;

/*
 * A class for storing a set of string key-value pairs. */
@SuppressWarnings("serial")
public class StringMap extends HashMap<String, String> {

	public StringMap() {
		super();
	}

	/**
	 * An empty or missing value gives def. Otherwise the text is parsed, so "abc" throws
	 * NumberFormatException rather than returning def.
	 */
	public int getInt(String key, int def) {
		int value = 0;
		String sValue = get(key);
		if (StringUtils.isNotEmpty(sValue))
			value = Integer.parseInt(sValue);
		else
			value = def;
		return value;
	}

	/**
	 * Only a missing key or a stored null gives def; an empty string is returned as it is.
	 */
	public String getString(String key, String def) {
		String value = "";
		String sValue = get(key);
		if (sValue != null)
			value = sValue;
		else
			value = def;
		return value;
	}

	/**
	 * Only exactly "true" gives true, so "TRUE" and "yes" give false. An empty or missing value
	 * gives def.
	 */
	public boolean getBoolean(String key, boolean def) {
		boolean value = false;
		String sValue = get(key);
		if (StringUtils.isNotEmpty(sValue))
			value = sValue.equals("true");
		else
			value = def;
		return value;
	}

	public void putInt(String key, int value) {
		put(key, Integer.toString(value));
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	public void putBoolean(String key, boolean value) {
		put(key, StringUtils.booleanToString(value));
	}
}
