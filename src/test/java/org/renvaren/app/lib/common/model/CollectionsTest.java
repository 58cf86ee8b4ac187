/*
 * Checks the settings collections: KeyValueList, StringMap, LanguageList, StringTable and
 * EntryList, and the equality of Record. The tests cover lookup, typed reads with fallbacks,
 * replacing versus adding duplicates, case rules for language codes, and equality that ignores
 * order or ids.
 */
package org.renvaren.app.lib.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CollectionsTest {

	@Test
	public void keyValueListIndexAndTypedReads() {
		KeyValueList list = new KeyValueList();
		list.addPair("size", "8");
		// addPair keeps duplicates. Both "size" pairs stay, and find returns the one added last.
		KeyValue newer = list.addPair("size", "12");
		assertEquals(2, list.size());
		assertSame(newer, list.find("size"));
		assertEquals(12, list.getInt("size"));

		// added through ArrayList.add: not in the index, still found
		KeyValue added = new KeyValue("flag", "TRUE");
		list.add(added);
		assertSame(added, list.find("flag"));
		assertTrue(list.getBoolean("flag"));
		assertFalse(list.getBoolean("missing"));
		// A missing key reads as false for booleans and as an empty string for strings.
		assertEquals("", list.getString("missing"));

		list.putPair("flag", "no");
		// putPair replaces the existing "flag" pair, so the size stays 3.
		assertEquals(3, list.size());
		assertFalse(list.isTrue("flag"));
		list.addPair("bad", "8a");
		// "8a" does not parse as an int, so getInt gives 0.
		assertEquals(0, list.getInt("bad"));

		KeyValueList a = new KeyValueList();
		a.addPair("x", "1");
		a.addPair("y", "2");
		KeyValueList b = new KeyValueList();
		b.addPair("y", "2");
		b.addPair("x", "1");
		// Equality ignores the order of pairs but not their values.
		assertEquals(a, b);
		b.putPair("x", "3");
		assertNotEquals(a, b);
	}

	@Test
	public void stringMapDefaults() {
		StringMap map = new StringMap();
		assertEquals(5, map.getInt("n", 5));
		assertTrue(map.getBoolean("b", true));
		assertEquals("def", map.getString("s", "def"));

		map.putString("s", "");
		map.putString("n", "");
		map.putString("b", "TRUE");
		// An empty string is kept as a string value, but for getInt it falls back to the default,
		// 7. "TRUE" in capitals reads as false, so the boolean default is not used for it.
		assertEquals("", map.getString("s", "def"));
		assertEquals(7, map.getInt("n", 7));
		assertFalse(map.getBoolean("b", true));

		map.putBoolean("b", true);
		// putBoolean stores the value as the text "true".
		assertEquals("true", map.get("b"));
	}

	@Test
	public void namedStringsPerLanguage() {
		LanguageList strings = new LanguageList();
		strings.getOrAddLanguage("en").putString("Menu_Home", "Home");
		strings.getOrAddLanguage("fr").putString("Menu_Home", "Accueil");
		strings.getOrAddLanguage("EN").putString("Menu_Home", "Start");
		// Language codes match without regard to case, so "EN" reuses the "en" list, and "Start"
		// replaces "Home".
		assertEquals(2, strings.size());
		assertEquals("Start", strings.getStringInDefault("Menu_Home"));
		assertEquals("Accueil", strings.getString("Menu_Home", "fr"));
		// An unknown language gives null, not the default language's string.
		assertNull(strings.getString("Menu_Home", "de"));

		StringTable table = new StringTable();
		table.addEntry("a", "");
		table.addEntry("b", "x");
		// getDefaultValue skips the empty value for "a" and gives "x". getFirstValue gives the
		// first value even when it is empty.
		assertEquals("x", table.getDefaultValue());
		assertEquals("", table.getFirstValue());
		StringTable other = new StringTable();
		other.putEntry("b", "x");
		other.putEntry("a", "");
		assertEquals(table, other);

		EntryList entries = new EntryList();
		entries.addOrUpdate("k", null, "1");
		entries.addOrUpdate("k", "v", "2");
		entries.addOrUpdate("k", null, "3");
		// Entries are keyed by name and value together. The two ("k", null) calls update one
		// entry, and ("k", "v") is a second entry.
		assertEquals(2, entries.size());
		assertSame(entries.get(0), entries.find("k", null));
	}

	@Test
	public void recordsEqualWithoutTheirIds() {
		Record a = new Record("2024-01-01 09:00");
		Record b = new Record("2024-02-02 10:00");
		a.setName("Ana");
		b.setName("Ana");
		// The two records differ only in the string passed to the constructor, and they are still
		// equal. A different type then breaks equality.
		assertEquals(a, b);
		b.setType(RecordType.FOLDER);
		assertNotEquals(a, b);
	}
}
