/*
 * One string key and value, with helpers that read the value as a boolean or an integer.
 */
package org.renvaren.app.lib.common.model;

/*
 * A key-value pair of strings. */
public class KeyValue {
	private String key;
	private String value;

	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() { return key; }
	public void setValue(String value) { this.value = value; }
	public String getValue() { return value; }

	public boolean booleanValue() {
		return value.equalsIgnoreCase("true");
	}

	/**
	 * Text that is not a whole decimal integer, such as "8.0" or "", yields 0 instead of an
	 * exception.
	 */
	public int intValue() {
		int i = 0;
		try {
			i = Integer.parseInt(value);
		} catch (NumberFormatException ex) {
			// ignore
		}
		return i;
	}
}
