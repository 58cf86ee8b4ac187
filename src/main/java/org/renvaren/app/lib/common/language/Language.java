/*
 * Keeps a dictionary language's code, name and default flag, and builds a Collation from the code
 * and alphabet when constructed. The alphabet and the sort keys then come from that collation.
 */
package org.renvaren.app.lib.common.language;

import java.util.List;

import org.renvaren.app.lib.common.sorting.Collation;

/*
 * A language of the dictionary, with its alphabet and collation. */
public class Language {

	private String code;
	private String name;
	private boolean isDefault;
	private Collation collation;

	public Language(String code, String name, List<String> alphabet, boolean isDefault) {
		this.code = code;
		this.name = name;
		this.isDefault = isDefault;
		collation = new Collation(code, alphabet);
	}

	public String getCode() { return code; }
	public String getName() { return name; }
	public boolean isDefault() { return isDefault; }
	public List<String> getAlphabet() { return collation.getAlphabet(); }
	public Collation getCollation() { return collation; }

	/**
	 * Collation.getSortKey strips marks, lower-cases and trims, so "Été " gives "ete" and null
	 * gives "".
	 */
	public String toCollationForm(String s) { return getCollation().getSortKey(s); }
}
