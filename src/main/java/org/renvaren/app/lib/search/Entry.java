package org.renvaren.app.lib.search;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.lib.search.engine.matching.TextMatcher;

/* --------------------------------------------------------------------------------------------
 * Entry class: a lexicon entry, with its headword, senses, audio and, for a redirect (variant)
 * entry, the LIFT id of its target
 * --------------------------------------------------------------------------------------------
 */
public class Entry {
    private final int _id;
    private final String _ref;
    private LexicalForm _lexicalForm = new LexicalForm("");
    private String _sortKey = "";
    private int _sortOrder;
    private final List<WordEntry> _senses = new ArrayList<>();
    private final List<String> _audioKeys = new ArrayList<>();
    private final SectionList _notes = new SectionList();
    private String _targetRef;
    private Entry _target;
    private boolean _loaded;

    /* ----------------------------------------------------------------------------------------
     * Constructor
     * ----------------------------------------------------------------------------------------
     */
    /**
     * @param id the entry's position in the dictionary's entry list
     * @param ref the entry's LIFT id
     */
    public Entry(int id, String ref) {
        _id = id;
        _ref = ref;
    }

    /* ----------------------------------------------------------------------------------------
     * Method: matches()
     * ----------------------------------------------------------------------------------------
     */
    /**
     * True when the matcher (if any) finds the query in the headword, or a sense matches it.
     */
    public boolean matches(SearchQuery query, TextMatcher matcher) {
        if (matcher != null && matcher.matches(query, _lexicalForm.getText())) {
            return true;
        }
        for (WordEntry sense : _senses) {
            if (sense.matches(query)) {
                return true;
            }
        }
        return false;
    }

    /* ----------------------------------------------------------------------------------------
     * Methods: get__() and set__()
     * ----------------------------------------------------------------------------------------
     */
    public int getId() {
        return _id;
    }

    public String getRef() {
        return _ref;
    }

    public LexicalForm getLexicalForm() {
        return _lexicalForm;
    }

    public void setLexicalForm(LexicalForm value) {
        _lexicalForm = value;
    }

    /**
     * The headword's collation form.
     */
    public String getSortKey() {
        return _sortKey;
    }

    public void setSortKey(String value) {
        _sortKey = value;
    }

    /**
     * Homograph order; 0 when the entry has none.
     */
    public int getSortOrder() {
        return _sortOrder;
    }

    public void setSortOrder(int value) {
        _sortOrder = value;
    }

    public List<WordEntry> getSenses() {
        return _senses;
    }

    /**
     * Notes on the entry itself, outside its senses.
     */
    public SectionList getNotes() {
        return _notes;
    }

    /**
     * Keys of the entry's audio files, as the LIFT media hrefs give them (e.g. "audio/x.wav").
     */
    public List<String> getAudioKeys() {
        return _audioKeys;
    }

    public boolean isRedirect() {
        return _targetRef != null;
    }

    public String getTargetRef() {
        return _targetRef;
    }

    public void setTargetRef(String value) {
        _targetRef = value;
    }

    /**
     * The redirect's target entry, once the cache has resolved it.
     */
    public Entry getTarget() {
        return _target;
    }

    public void setTarget(Entry value) {
        _target = value;
    }

    public boolean isLoaded() {
        return _loaded;
    }

    public void setLoaded(boolean value) {
        _loaded = value;
    }
}
