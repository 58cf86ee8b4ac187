package org.renvaren.app.lib.common.config.style;

import java.util.ArrayList;

/*
 * The theme colours of the interface languages. */
@SuppressWarnings("serial")
public class ThemeLanguages extends ArrayList<LanguageEntry> {

	/**
	 * The entry with the code, or null.
	 */
	public LanguageEntry find(String code) {
		for (LanguageEntry entry : this) {
			if (entry.getCode().equals(code))
				return entry;
		}
		return null;
	}
}
