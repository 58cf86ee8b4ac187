package org.renvaren.app.lib.search;

import java.util.regex.Pattern;

import org.renvaren.app.lib.common.util.StringUtils;

/* --------------------------------------------------------------------------------------------
 * MatchSettings class: the whole-words and accents options of a search
 * --------------------------------------------------------------------------------------------
 */
public class MatchSettings {
    private static final String NOT_WORD_BEFORE = "(?<![\\p{L}\\p{N}])";
    private static final String NOT_WORD_AFTER = "(?![\\p{L}\\p{N}])";

    private boolean _matchWholeWords;
    private boolean _matchAccents;

    /* ----------------------------------------------------------------------------------------
     * Constructor
     * ----------------------------------------------------------------------------------------
     */
    public MatchSettings(boolean wholeWords, boolean accents) {
        _matchWholeWords = wholeWords;
        _matchAccents = accents;
    }

    /* ----------------------------------------------------------------------------------------
     * Methods: get__() and set__()
     * ----------------------------------------------------------------------------------------
     */
    public boolean isMatchWholeWords() {
        return _matchWholeWords;
    }

    public void setMatchWholeWords(boolean value) {
        _matchWholeWords = value;
    }

    public boolean isMatchAccents() {
        return _matchAccents;
    }

    public void setMatchAccents(boolean value) {
        _matchAccents = value;
    }

    /* ----------------------------------------------------------------------------------------
     * Method: compile()
     * ----------------------------------------------------------------------------------------
     */
    /**
     * The pattern for a search text, always case-insensitive. With accents off the text loses
     * its marks (the searched text must be normalized the same way); with whole words it may
     * not stand next to a letter or digit.
     */
    public Pattern compile(String text) {
        if (!_matchAccents) {
            text = StringUtils.normalize(text);
        }
        String regex = Pattern.quote(text);
        if (_matchWholeWords) {
            regex = NOT_WORD_BEFORE + regex + NOT_WORD_AFTER;
        }
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }
}
