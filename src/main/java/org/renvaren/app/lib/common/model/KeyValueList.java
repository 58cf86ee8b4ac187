/*
 * Keeps key-value pairs in insertion order, with a hash index by key for quick lookup. The typed
 * getters read a pair and convert it, returning false, 0 or an empty string when the key is
 * missing.
 */
package org.renvaren.app.lib.common.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * A simple list of key-value pairs. */
@SuppressWarnings("serial")
public class KeyValueList extends ArrayList<KeyValue> {

	/**
	 * Filled only by addPair. Pairs added through other ArrayList methods are found by the linear
	 * scan in find instead.
	 */
	private Map<String, KeyValue> index;

	public KeyValueList() {
		createIndex();
	}

	private void createIndex() { index = new HashMap<String, KeyValue>(); }

	/**
	 * Checks the index first, then falls back to a scan of the list. Returns the first pair with
	 * an equal key, or null.
	 */
	public KeyValue find(String key) {
		KeyValue item = index.get(key);
		if (item == null) {
			for (KeyValue kv : this) {
				if (key.equals(kv.getKey())) {
					item = kv;
					break;
				}
			}
		}
		return item;
	}

	public KeyValue addPair(String key, String value) {
		KeyValue kv = new KeyValue(key, value);
		add(kv);
		index.put(key, kv);
		return kv;
	}

	/**
	 * Updates an existing pair in place so the key is not duplicated; otherwise it appends a new
	 * pair.
	 */
	public KeyValue putPair(String key, String value) {
		KeyValue kv = find(key);
		if (kv == null)
			kv = addPair(key, value);
		else
			kv.setValue(value);
		return kv;
	}

	public void setPair(String key, String value) {
		putPair(key, value);
	}

	public boolean isTrue(String key) {
		return getBoolean(key);
	}

	public boolean getBoolean(String key) {
		boolean value = false;
		KeyValue kv = find(key);
		if (kv != null)
			value = kv.booleanValue();
		return value;
	}

	public int getInt(String key) {
		int value = 0;
		KeyValue kv = find(key);
		if (kv != null)
			value = kv.intValue();
		return value;
	}

	public String getString(String key) {
		String value = "";
		KeyValue kv = find(key);
		if (kv != null)
			value = kv.getValue();
		return value;
	}

	/**
	 * Ignores order. Two lists match when their sizes are equal and each key here maps to an equal
	 * value there, so [a=1, b=2] equals [b=2, a=1].
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof KeyValueList) {
			KeyValueList list = (KeyValueList)obj;
			boolean result = (list.size() == size());
			if (result) {
				for (KeyValue kv : this) {
					KeyValue kvMatch = list.find(kv.getKey());
					result &= ((kvMatch != null) && kv.getValue().equals(kvMatch.getValue()));
				}
			}
			return result;
		}
		return false;
	}

}
