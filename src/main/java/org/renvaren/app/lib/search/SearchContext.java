/*
 * Records which part of a word entry the last match hit, along with a match length. LiftReader
 * gives each entry one context that all of its senses share.
 */
package org.renvaren.app.lib.search;

/* --------------------------------------------------------------------------------------------
 * SearchContext class: what the last match of an entry found
 * --------------------------------------------------------------------------------------------
 */
public class SearchContext {
    private MatchType _matchType = MatchType.NONE;
    private int _matchLength;

    public void recordMatch(MatchType matchType) {
        _matchType = matchType;
    }

    public MatchType getMatchType() {
        return _matchType;
    }

    public void setMatchLength(int value) {
        _matchLength = value;
    }

    public int getMatchLength() {
        return _matchLength;
    }
}
