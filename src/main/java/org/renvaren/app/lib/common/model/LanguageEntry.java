/*
 * One language's named string table, enabled on creation. putString replaces the value of an
 * existing name or adds a new entry.
 */
package org.renvaren.app.lib.common.model;

public class LanguageEntry {

	private boolean enabled;
	private String name;
	private StringTable strings;

	public LanguageEntry(String name) {
		this.enabled = true;
		this.name = name;
		this.strings = new StringTable();
	}

	public String getName() { return name; }
	public StringTable getStrings() { return strings; }

	public StringEntry putString(String name, String value) {
		return strings.putEntry(name, value);
	}
}
