/*
 * Holds one searchable dictionary-style entry: a label, per-language glosses, a fallback default
 * gloss, a note store and an ordered list of sections such as examples and notes. Callers build
 * the entry through the add and set methods, then call matches. It tests the query pattern against
 * the glosses, then example sentences and translations, then note sections, and stops at the first
 * hit, recording its kind in the shared SearchContext. Most collections are created by their
 * getters on first use, and several values for one language are stored joined by " ; " and shown
 * joined by ", " through getGloss.
 */
package org.renvaren.app.lib.search;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.renvaren.app.lib.common.language.Language;
import org.renvaren.app.lib.common.util.StringUtils;

/* --------------------------------------------------------------------------------------------
 * WordEntry class
 * --------------------------------------------------------------------------------------------
 */
public class WordEntry {
    private String _label;
    /**
     * Created in the constructor and never reassigned here, so this is the one gloss store that is
     * always present; addDefaultGloss appends to it.
     */
    private GlossStore _defaultGloss;
    /**
     * Stays null until getGlossStore, and so addGloss, first needs it.
     */
    private GlossStore _gloss;
    private GlossStore _note;
    private List<Related> _related;
    private SearchTerms _searchTerms;
    private SectionList _sections;
    /**
     * Null until getPending is first called, which affects what isPendingEmpty reports.
     */
    private SectionList _pending;
    /**
     * Supplied by the caller; matches writes the kind of match and, for gloss matches, a length
     * into it.
     */
    private SearchContext _context;
    private int _senseIndex;
    private String _headword;

    /* ----------------------------------------------------------------------------------------
     * Constructor
     * ----------------------------------------------------------------------------------------
     */
    public WordEntry(SearchContext context) {

        _label = "";
        _searchTerms = new SearchTerms();
        _context = context;
        _defaultGloss = new GlossStore();
        _gloss = null;
        _note = null;
    }

    /* ----------------------------------------------------------------------------------------
     * Methods
     * ----------------------------------------------------------------------------------------
     */

    /* ----------------------------------------------------------------------------------------
     * Method: prepareText()
     * ----------------------------------------------------------------------------------------
     */
    private String prepareText(SearchQuery query, String text) {
        // Text is normalized unless the query matches accents. Otherwise the value is matched
        // exactly as stored.
        if (!query.isMatchAccents()) {
            text = StringUtils.normalize(text);
        }
        return text;
    }

    /* ----------------------------------------------------------------------------------------
     * Methods: get__() and set__()
     * ----------------------------------------------------------------------------------------
     */
    public String getLabel() {
        return _label;
    }

    /**
     * Returns the specific gloss for the language if there is one, otherwise the default gloss,
     * otherwise an empty string. A non-empty gloss store that lacks this language still falls
     * back: hasGloss is true, but the lookup comes back empty, so the default is used.
     */
    public String getGloss(Language language) {
        String result;
        if (hasGloss()) {
            result = _gloss.getGloss(language);
            if (StringUtils.isEmpty(result)) {
                result = _defaultGloss.getGloss(language);
            }
        } else if (hasDefaultGloss()) {
            result = _defaultGloss.getGloss(language);
        } else {
            result = "";
        }
        // Turns the " ; " separator used when values are appended into a readable list, e.g. a
        // stored "run ; walk" is returned as "run, walk".
        return result.replace(" ; ", ", ");
    }

    public void setSenseIndex(int value) {
        _senseIndex = value;
    }

    public void setHeadword(String value) {
        _headword = value;
    }

    /* ----------------------------------------------------------------------------------------
     * Method: addGloss()
     * ----------------------------------------------------------------------------------------
     */
    public void addGloss(Language language, String gloss) {
        getGlossStore().addGloss(language, gloss);
    }

    /**
     * Returns true if the given search query matches some part of this word entry.
     */
    public boolean matches(SearchQuery query) {
        Iterator<Section> sectionIt;
        Section section;
        Example example;
        Note noteSection;
        String value;

        // The order of the query's languages decides which language is tried first; the first
        // gloss that matches ends the search.
        List<Language> languages = query.getLanguages();
        Pattern pattern = query.getPattern();
        boolean found = false;

        for (Language language : languages) {
            value = getGloss(language);
            if (StringUtils.isNotEmpty(value)) {
                value = prepareText(query, value);
                // find() accepts a match anywhere inside the value, not only a match of the whole
                // text.
                found = pattern.matcher(value).find();
                if (found) {
                    _context.recordMatch(MatchType.MATCHED_GLOSS);
                    // The recorded length is that of the whole prepared gloss, not of the matched
                    // part; example and note matches never set a length.
                    _context.setMatchLength(value.length());
                    break;
                }
            }
        }
        // Examples are searched only when no gloss matched, so a hit is always credited to the
        // earliest stage in the order gloss, example, note.
        if (!found && hasSections()) {
            // determine if the word has examples that match
            sectionIt = getSections().iterator();
            while (sectionIt.hasNext()) {
                section = sectionIt.next();
                if (section instanceof Example) {
                    example = (Example)section;
                    for (Language language : languages) {
                        // The example sentence is tested only in non-default languages, while the
                        // translation loop below tests every query language.
                        if (!language.isDefault()) {
                            value = example.getSentence().getGloss(language);
                            if (StringUtils.isNotEmpty(value)) {
                                value = prepareText(query, value);
                                found = pattern.matcher(value).find();
                                if (found) {
                                    _context.recordMatch(MatchType.MATCHED_EXAMPLE);
                                    break;
                                }
                            }
                        }
                    }
                    if (!found) {
                        for (Language language : languages) {
                            value = example.getTranslation().getGloss(language);
                            if (StringUtils.isNotEmpty(value)) {
                                value = prepareText(query, value);
                                found = pattern.matcher(value).find();
                                if (found) {
                                    _context.recordMatch(MatchType.MATCHED_EXAMPLE);
                                    break;
                                }
                            }
                        }
                    }
                    // The break at 141 or 154 leaves only a language loop, so this check is what
                    // stops the scan at the first matching example.
                    if (found) {
                        break;
                    }
                }
            }
        }
        // Scans Note sections in the section list; the separate store returned by getNote is not
        // searched here.
        if (!found && hasSections()) {
            // determine if the word has notes that match
            sectionIt = getSections().iterator();
            while (sectionIt.hasNext()) {
                section = sectionIt.next();
                if (section instanceof Note) {
                    noteSection = (Note)section;
                    for (Language language : languages) {
                        value = noteSection.getStore().getGloss(language);
                        if (StringUtils.isNotEmpty(value)) {
                            value = prepareText(query, value);
                            found = pattern.matcher(value).find();
                            if (found) {
                                _context.recordMatch(MatchType.MATCHED_NOTES);
                                break;
                            }
                        }
                    }
                }
                // This check sits outside the instanceof test, so sections of other kinds are
                // simply passed over until a note matches.
                if (found) {
                    break;
                }
            }
        }
        return found;
    }

    public SearchContext getContext() {
        return _context;
    }

    public void setLabel(String label) {
        _label = label;
    }

    /* ----------------------------------------------------------------------------------------
     * Method: addDefaultGloss()
     * ----------------------------------------------------------------------------------------
     */
    public void addDefaultGloss(Language language, String value) {
        // Appends rather than replaces: with "run" already stored, adding "walk" stores "run ;
        // walk". A language entry that exists but is empty is filled with addGloss instead, so no
        // leading separator appears.
        if (_defaultGloss.hasGloss(language)) {
            String previous = _defaultGloss.getGloss(language);
            if (StringUtils.isNotEmpty(previous)) {
                _defaultGloss.setGloss(language, previous + " ; " + value);
            } else {
                _defaultGloss.addGloss(language, value);
            }
        } else {
            _defaultGloss.addGloss(language, value);
        }
    }

    /* ----------------------------------------------------------------------------------------
     * Method: addExample()
     * ----------------------------------------------------------------------------------------
     */
    public Example addExample() {
        // The new Example is appended to the section list, which is created if needed, and
        // returned empty for the caller to fill; matches later reads its sentence and translation.
        Example example = new Example();
        getSections().add(example);
        return example;
    }

    public void addSearchTerm(String searchTerm) {
        _searchTerms.addSearchTerm(searchTerm);
    }

    /* ----------------------------------------------------------------------------------------
     * Method: addNote()
     * ----------------------------------------------------------------------------------------
     */
    public void addNote(Language language, String value) {
        // getNote creates the store on first use, which is why the lines below can use _note
        // directly.
        String text = getNote().getGloss(language);
        if (StringUtils.isNotEmpty(text)) {
            // A "*" value replaces any existing note text instead of being appended; when no text
            // exists yet it is added like any other value.
            if (value.equals("*")) {
                _note.setGloss(language, "*");
            } else {
                // Example: existing "old" plus "new" becomes "old ; new".
                _note.setGloss(language, text + " ; " + value);
            }
        } else {
            _note.addGloss(language, value);
        }
    }

    public boolean hasGloss() {
        // True only when a gloss store exists and holds something; getGlossStore alone creates an
        // empty store, which still counts as no gloss.
        return _gloss != null && !_gloss.isEmpty();
    }

    public boolean hasContent() {
        return hasGloss() || hasDefaultGloss();
    }

    public boolean hasDefaultGloss() {
        return _defaultGloss != null && _defaultGloss.hasContent();
    }

    public boolean hasNote() {
        return _note != null && !_note.isEmpty();
    }

    public boolean hasSections() {
        return _sections != null && !_sections.isEmpty();
    }

    public SectionList getSections() {
        if (_sections == null) {
            _sections = new SectionList();
        }
        return _sections;
    }

    /**
     * Returns false when getPending has never been called, so true means the pending list exists
     * and is empty.
     */
    public boolean isPendingEmpty() {
        return _pending != null && _pending.isEmpty();
    }

    public SectionList getPending() {
        if (_pending == null) {
            _pending = new SectionList();
        }
        return _pending;
    }

    public List<Related> getRelated() {
        if (_related == null) {
            _related = new ArrayList<>(3);
        }
        return _related;
    }

    public GlossStore getDefaultGloss() {
        return _defaultGloss;
    }

    public GlossStore getNote() {
        if (_note == null) {
            _note = new GlossStore();
        }
        return _note;
    }

    public GlossStore getGlossStore() {
        if (_gloss == null) {
            _gloss = new GlossStore();
        }
        return _gloss;
    }

    public SearchTerms getSearchTerms() {
        return _searchTerms;
    }

    public boolean isBlank() {
        // An entry is blank when it has no gloss of either kind, no sections and an empty label;
        // the note store and search terms are not considered.
        return !hasContent() && !hasSections() && _label.equals("");
    }
}
