package org.renvaren.app.lib.common.sorting;

import java.util.List;
import java.util.Locale;

import org.renvaren.app.lib.common.util.StringUtils;

/*
 * The sort order of a language: words compare by their sort keys. */
public class Collation {

	private String id;
	private List<String> alphabet;

	public Collation(String id, List<String> alphabet) {
		this.id = id;
		this.alphabet = alphabet;
	}

	public String getId() { return id; }
	public List<String> getAlphabet() { return alphabet; }

	/**
	 * The word without marks, in lower case and trimmed, so "Été " gives "ete". Null gives "".
	 */
	public String getSortKey(String word) {
		return StringUtils.normalize(word).toLowerCase(Locale.ROOT).trim();
	}
}
