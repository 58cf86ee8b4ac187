/*
 * Holds a search's text and options and compiles them into a regex on demand. Every setter that
 * changes the text, the whole-words option or the accents option clears the cached pattern, and
 * getPattern rebuilds it through MatchSettings.compile on next use. TextMatcher reads
 * isMatchAccents and getPattern together, so the text it tests is normalized exactly when the
 * pattern's text was.
 */
package org.renvaren.app.lib.search;

import java.util.List;
import java.util.regex.Pattern;

import org.renvaren.app.lib.common.language.Language;

/* --------------------------------------------------------------------------------------------
 * SearchQuery class: a search text with its options and the languages searched
 * --------------------------------------------------------------------------------------------
 */
public class SearchQuery {
    private final MatchSettings _settings;
    private String _searchText = "";
    private int _options;
    private List<Language> _languages;
    private Pattern _pattern;

    /* ----------------------------------------------------------------------------------------
     * Constructor
     * ----------------------------------------------------------------------------------------
     */
    public SearchQuery(MatchSettings defaults) {
        // Copies the defaults into a new MatchSettings, so changing this query leaves the passed
        // defaults untouched.
        _settings = new MatchSettings(defaults.isMatchWholeWords(), defaults.isMatchAccents());
    }

    /* ----------------------------------------------------------------------------------------
     * Methods: get__() and set__()
     * ----------------------------------------------------------------------------------------
     */
    public String getSearchText() {
        return _searchText;
    }

    public void setSearchText(String value) {
        _searchText = value;
        // Dropping the cache makes the next getPattern compile the new text.
        _pattern = null;
    }

    public void setMatchWholeWords(boolean value) {
        _settings.setMatchWholeWords(value);
        _pattern = null;
    }

    public void setMatchAccents(boolean value) {
        _settings.setMatchAccents(value);
        _pattern = null;
    }

    public void setOptions(int value) {
        // Options are not part of the pattern, so the cached pattern stays valid.
        _options = value;
    }

    public List<Language> getLanguages() {
        return _languages;
    }

    public void setLanguages(List<Language> languages) {
        _languages = languages;
    }

    public MatchSettings getMatchSettings() {
        // Changing settings through this object bypasses the setters and does not clear a pattern
        // that is already cached.
        return _settings;
    }

    /**
     * True when accents are matched: searched text then keeps its marks and is not normalized.
     */
    public boolean isMatchAccents() {
        return _settings.isMatchAccents();
    }

    /**
     * The search text compiled with the current options.
     */
    public Pattern getPattern() {
        if (_pattern == null) {
            // For example, with accents off and whole words on, the normalized text is quoted,
            // wrapped in letter/digit lookarounds and compiled case-insensitively.
            _pattern = _settings.compile(_searchText);
        }
        return _pattern;
    }
}
