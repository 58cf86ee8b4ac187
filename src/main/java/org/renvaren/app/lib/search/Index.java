package org.renvaren.app.lib.search;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.renvaren.app.lib.common.language.Language;
import org.renvaren.app.lib.common.sorting.Collation;

/* --------------------------------------------------------------------------------------------
 * Index class: the words of the glosses in one analysis language, each with its entries
 * --------------------------------------------------------------------------------------------
 */
public class Index {
    private final Language _language;
    private final List<IndexEntry> _entries = new ArrayList<>();
    private boolean _loaded;

    /* ----------------------------------------------------------------------------------------
     * Constructor
     * ----------------------------------------------------------------------------------------
     */
    public Index(Language language) {
        _language = language;
    }

    /* ----------------------------------------------------------------------------------------
     * Method: build()
     * ----------------------------------------------------------------------------------------
     */
    /**
     * Fills the index from the senses' glosses in its language: a gloss is split on ';' and ',',
     * each distinct word becomes one index entry pointing at every entry that has it, and the
     * words are sorted by the collator's sort key. Marks the index loaded.
     */
    public void build(List<Entry> entries) {
        Map<String, IndexEntry> words = new LinkedHashMap<>();
        for (Entry entry : entries) {
            for (WordEntry sense : entry.getSenses()) {
                for (String word : sense.getGloss(_language).split("[;,]")) {
                    word = word.trim();
                    if (!word.isEmpty()) {
                        IndexEntry indexEntry = words.computeIfAbsent(word, IndexEntry::new);
                        if (!indexEntry.getEntries().contains(entry)) {
                            indexEntry.getEntries().add(entry);
                        }
                    }
                }
            }
        }
        final Collation collation = getCollator();
        _entries.clear();
        _entries.addAll(words.values());
        _entries.sort(Comparator.comparing(e -> collation.getSortKey(e.getWord())));
        _loaded = true;
    }

    /* ----------------------------------------------------------------------------------------
     * Methods: get__() and set__()
     * ----------------------------------------------------------------------------------------
     */
    public Language getLanguage() {
        return _language;
    }

    public Collation getCollator() {
        return _language.getCollation();
    }

    public List<IndexEntry> getEntries() {
        return _entries;
    }

    public IndexEntry getEntry(int position) {
        return _entries.get(position);
    }

    public boolean isLoaded() {
        return _loaded;
    }
}
