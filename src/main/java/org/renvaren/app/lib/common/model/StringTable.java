/*
 * An ordered list of key-value string entries. Keys are matched exactly, and putEntry keeps them
 * unique by updating in place. equals and hashCode ignore entry order, so two tables built in
 * different orders compare equal.
 */
package org.renvaren.app.lib.common.model;

import java.util.ArrayList;

import org.renvaren.app.lib.common.util.StringUtils;

/*
 * A string table, with named string entries. */
@SuppressWarnings("serial")
public class StringTable extends ArrayList<StringEntry> {

	public static String DEFAULT_NAME = "default";

	/**
	 * Returns the first value in list order that StringUtils.isNotEmpty accepts, skipping empty
	 * entries, or "" if none qualifies.
	 */
	public String getDefaultValue() {
		String value = "";
		for (StringEntry entry : this) {
			if (StringUtils.isNotEmpty(entry.getValue())) {
				value = entry.getValue();
				break;
			}
		}
		return value;
	}

	public String getValue(String key) {
		String value = null;
		StringEntry entry = findEntry(key);
		if (entry != null)
			value = entry.getValue();
		return value;
	}

	public StringEntry addEntry(String key, String value) {
		StringEntry entry = new StringEntry(key, value);
		add(entry);
		return entry;
	}

	/**
	 * Unlike getDefaultValue, this takes the first entry even if its value is empty.
	 */
	public String getFirstValue() {
		return (size() > 0) ? get(0).getValue() : "";
	 }

	/**
	 * A linear scan using case-sensitive equals; returns null when no key matches.
	 */
	public StringEntry findEntry(String key) {
		for (StringEntry entry : this) {
			if (entry.getKey().equals(key))
				return entry;
		}
		return null;
	}

	public StringEntry putEntry(String key, String value) {
		StringEntry entry = findEntry(key);
		if (entry == null)
			entry = addEntry(key, value);
		else
			entry.setValue(value);
		return entry;
	}

	public boolean hasEntry(String key) {
		return (findEntry(key) != null);
	}

	/**
	 * Equal when the sizes match and each key here has an equal value there, whatever the order.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof StringTable) {
			StringTable table = (StringTable)obj;
			boolean result = (table.size() == size());
			if (result) {
				for (StringEntry entry : this) {
					StringEntry entryMatch = table.findEntry(entry.getKey());
					result &= ((entryMatch != null) && (entry.getValue().equals(entryMatch.getValue())));
				}
			}
			return result;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Independent of order, as equals is.
		int hash = 0;
		for (StringEntry entry : this)
			hash += entry.getKey().hashCode();
		return hash;
	}

}
