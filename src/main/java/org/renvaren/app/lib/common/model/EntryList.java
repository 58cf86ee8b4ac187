package org.renvaren.app.lib.common.model;

import java.util.ArrayList;

/*
 * Class for storing a list of <key, value, data> entries. This list
 * associates a key and value with a particular piece of character data. */
@SuppressWarnings("serial")
public class EntryList extends ArrayList<Entry> {

	public EntryList() {
		super();
	}

	/**
	 * A null value matches only entries whose value is also null. key must not be null.
	 */
	public Entry find(String key, String value) {
		for (Entry entry : this) {
			if (key.equals(entry.getKey())
					&& (((value == null && entry.getValue() == null)
					|| (value != null && entry.getValue() != null && value.equals(entry.getValue()))))) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * A key and value pair present already keeps its position, and only its data is replaced.
	 */
	public void addOrUpdate(String key, String value, String data) {
		Entry entry = find(key, value);
		if (entry == null)
			add(new Entry(key, value, data));
		else
			entry.setData(data);
	}
}
