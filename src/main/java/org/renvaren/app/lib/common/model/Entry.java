package org.renvaren.app.lib.common.model;

/*
 * A key and value with a piece of character data. */
public class Entry {

	private String key;
	private String value;
	private String data;

	public Entry(String key, String value, String data) {
		this.key = key;
		this.value = value;
		this.data = data;
	}

	public String getKey() { return key; }
	public String getValue() { return value; }
	public void setData(String data) { this.data = data; }
}
