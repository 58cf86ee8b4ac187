package org.renvaren.app.lib.common.config.style;

import java.util.HashMap;
import java.util.Map;

/*
 * A theme colour: one value for each variant. */
public class Style {

	private String key;
	private Map<String, String> values;
	private boolean applied;

	public Style(String key) {
		this.key = key;
		values = new HashMap<String, String>();
	}

	public void setValue(String variant, String value) { values.put(variant, value); }
	/**
	 * Null when the variant has no value.
	 */
	public String getValue(String variant) { return values.get(variant); }
	public void setApplied(boolean applied) { this.applied = applied; }
}
