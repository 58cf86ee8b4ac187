package org.renvaren.app.lib.search;

/* --------------------------------------------------------------------------------------------
 * Note class: a note's text in each language
 * --------------------------------------------------------------------------------------------
 */
public class Note extends Section {
    private final GlossStore _store = new GlossStore();

    public GlossStore getStore() {
        return _store;
    }
}
