package org.renvaren.app.lib.search;

/* --------------------------------------------------------------------------------------------
 * MatchType enum: which part of a word entry a search matched
 * --------------------------------------------------------------------------------------------
 */
public enum MatchType {
    NONE,
    MATCHED_GLOSS,
    MATCHED_EXAMPLE,
    MATCHED_NOTES
}
