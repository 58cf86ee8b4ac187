package org.renvaren.app.lib.search;

import java.util.ArrayList;
import java.util.List;

/* --------------------------------------------------------------------------------------------
 * IndexEntry class: a word of an index and the entries that have it
 * --------------------------------------------------------------------------------------------
 */
public class IndexEntry {
    private final String _word;
    private final List<Entry> _entries = new ArrayList<>();

    public IndexEntry(String word) {
        _word = word;
    }

    public String getWord() {
        return _word;
    }

    public List<Entry> getEntries() {
        return _entries;
    }
}
