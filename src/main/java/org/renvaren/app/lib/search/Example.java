/*
 * Holds an example as two separate per-language text stores: LiftReader fills the sentence from
 * the example's forms and the translation from its translation forms.
 */
package org.renvaren.app.lib.search;

/* --------------------------------------------------------------------------------------------
 * Example class: a sentence and its translations
 * --------------------------------------------------------------------------------------------
 */
public class Example extends Section {
    private final GlossStore _sentence = new GlossStore();
    private final GlossStore _translation = new GlossStore();

    public GlossStore getSentence() {
        return _sentence;
    }

    public GlossStore getTranslation() {
        return _translation;
    }
}
