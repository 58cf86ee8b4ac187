/*
 * Stores one string table per language, looked up by name without regard to case. It also tracks a
 * default language, which starts as "en".
 */
package org.renvaren.app.lib.common.model;

import java.util.ArrayList;

/*
 * A list of the language stores. */
@SuppressWarnings("serial")
public class LanguageList extends ArrayList<LanguageEntry> {

	private String defaultLanguage;
	private LanguageEntry fallback;

	public LanguageList() {
		defaultLanguage = "en";
		fallback = new LanguageEntry("");
	}

	public String getDefaultLanguage() { return defaultLanguage; }

	/**
	 * The string named name in the language's strings, or null.
	 */
	public String getString(String name, String language) {
		String value = null;
		StringTable strings = findStrings(language);
		if (strings != null)
			value = strings.getValue(name);
		return value;
	}

	public LanguageEntry addLanguage(String language) {
		LanguageEntry entry = new LanguageEntry(language);
		add(entry);
		return entry;
	}

	/**
	 * Returns the strings of the first entry whose name matches without regard to case, so "EN"
	 * finds "en". Returns null when no entry matches.
	 */
	public StringTable findStrings(String language) {
		for (LanguageEntry entry : this) {
			if (entry.getName().equalsIgnoreCase(language))
				return entry.getStrings();
		}
		return null;
	}

	public String getStringInDefault(String name) {
		return getString(name, getDefaultLanguage());
	}

	/**
	 * Uses the first string in the language's table as its display name. An empty table gives ""
	 * and an unknown language gives null.
	 */
	public String getLanguageName(String language) {
		String value = null;
		StringTable strings = findStrings(language);
		if (strings != null)
			value = strings.getFirstValue();
		return value;
	}

	public LanguageEntry findLanguage(String language) {
		for (LanguageEntry entry : this) {
			if (entry.getName().equalsIgnoreCase(language))
				return entry;
		}
		return null;
	}

	/**
	 * Never creates a second entry for a name that differs only in case.
	 */
	public LanguageEntry getOrAddLanguage(String language) {
		LanguageEntry entry = findLanguage(language);
		if (entry == null)
			entry = addLanguage(language);
		return entry;
	}

	public void setDefaultLanguage(String language) { defaultLanguage = language; }

	/**
	 * Searches every language, so a key present in any one table counts.
	 */
	public boolean hasString(String key) {
		for (LanguageEntry entry : this) {
			StringTable strings = entry.getStrings();
			if (strings.hasEntry(key))
				return true;
		}
		return false;
	}
}
