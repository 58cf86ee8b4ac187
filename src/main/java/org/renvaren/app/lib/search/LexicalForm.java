/*
 * An immutable holder for a headword's text. LiftReader makes one from an entry's lexical-unit
 * form in the lexicon language, and ContentFormatter escapes and shows it.
 */
package org.renvaren.app.lib.search;

/* --------------------------------------------------------------------------------------------
 * LexicalForm class: an entry's headword
 * --------------------------------------------------------------------------------------------
 */
public class LexicalForm {
    private final String _text;

    public LexicalForm(String text) {
        _text = text;
    }

    public String getText() {
        return _text;
    }
}
