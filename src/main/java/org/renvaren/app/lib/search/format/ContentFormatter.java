/*
 * Builds HTML pages for dictionary views. format(Entry) and format(IndexEntry) build the body
 * through formatEntry, and formatDocument wraps that body with a style sheet taken from the app
 * settings. formatEntry writes the headword, audio links, an optional redirect link, and each
 * numbered sense with its glosses in every analysis language, its sections and its related links,
 * and finally the entry's notes. setDictionary must be called before formatting, because languages
 * and redirect and related targets are read from the dictionary. Headwords, glosses and other
 * entry texts pass through escape.
 */
package org.renvaren.app.lib.search.format;

import org.renvaren.app.lib.common.language.Language;
import org.renvaren.app.lib.common.model.styles.StyleRule;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.common.util.Utils;
import org.renvaren.app.lib.search.Dictionary;
import org.renvaren.app.lib.search.Entry;
import org.renvaren.app.lib.search.Example;
import org.renvaren.app.lib.search.GlossStore;
import org.renvaren.app.lib.search.IndexEntry;
import org.renvaren.app.lib.search.Note;
import org.renvaren.app.lib.search.Related;
import org.renvaren.app.lib.search.Section;
import org.renvaren.app.lib.search.SectionList;
import org.renvaren.app.lib.search.WordEntry;
import org.renvaren.app.lib.search.settings.StyleNames;
import org.renvaren.app.lib.settings.AppSettings;

/* --------------------------------------------------------------------------------------------
 * ContentFormatter class: renders an entry or an index entry as an HTML document. Links:
 * "E-<id>" opens an entry, "A-<file name>" plays an audio file.
 * --------------------------------------------------------------------------------------------
 */
public class ContentFormatter {
    /**
     * Only these CSS properties are copied from a style rule, and only when the rule has them.
     */
    private static final String[] PROPERTIES = {
        "color", "background-color", "font-family", "font-size", "font-style", "font-weight"
    };

    private final AppSettings _settings;
    /**
     * Null until setDictionary is called; formatEntry and formatTexts read it for every entry.
     */
    private Dictionary _dictionary;

    /* ----------------------------------------------------------------------------------------
     * Constructor
     * ----------------------------------------------------------------------------------------
     */
    public ContentFormatter(AppSettings settings) {
        _settings = settings;
    }

    public void setDictionary(Dictionary dictionary) {
        _dictionary = dictionary;
    }

    /* ----------------------------------------------------------------------------------------
     * Methods: format()
     * ----------------------------------------------------------------------------------------
     */
    public String format(Entry entry) {
        return formatDocument(formatEntry(entry));
    }

    /**
     * The word as title, then each entry it points to.
     */
    public String format(IndexEntry indexEntry) {
        StringBuilder html = new StringBuilder();
        html.append("<div class=\"title\"><span class=\"headword\">")
            .append(escape(indexEntry.getWord())).append("</span></div>");
        // Each entry the word points to is rendered in full, in the index entry's list order.
        for (Entry entry : indexEntry.getEntries()) {
            html.append(formatEntry(entry));
        }
        return formatDocument(html.toString());
    }

    /**
     * A whole HTML document around the body: the settings' content style rules and the font size.
     */
    public String formatDocument(String body) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><style>");
        for (StyleRule rule : _settings.getStyleRules()) {
            String name = rule.getName();
            // Excluded style names are left out of the sheet.
            if (!StyleNames.isExcluded(name)) {
                // The rule name is used directly as the CSS selector.
                html.append(name).append(" {");
                for (String property : PROPERTIES) {
                    if (rule.hasProperty(property)) {
                        // The value comes from the settings by rule name and property, not from
                        // the rule object.
                        html.append(property).append(": ")
                            .append(_settings.getStyleProperty(name, property)).append("; ");
                    }
                }
                html.append("}\n");
            }
        }
        // Written after the rules, so under CSS cascade order this font size wins over any body
        // font size set in an earlier rule.
        html.append("body {font-size: ").append(_settings.getFontSize()).append("px}\n");
        html.append("</style></head><body>").append(body).append("</body></html>");
        return html.toString();
    }

    /* ----------------------------------------------------------------------------------------
     * Method: formatEntry()
     * ----------------------------------------------------------------------------------------
     */
    private String formatEntry(Entry entry) {
        StringBuilder html = new StringBuilder("<div class=\"entry\">");
        html.append("<span class=\"headword\">").append(escape(entry.getLexicalForm().getText()))
            .append("</span>");
        for (String key : entry.getAudioKeys()) {
            // The link carries the file name: a link's target is read after its last '/'.
            html.append(" <a href=\"A-").append(escape(Utils.getLinkTarget(key)))
                .append("\">&#128266;</a>");
        }
        // Only a redirect looks up its target; a ref that resolves to nothing produces no redirect
        // line.
        Entry target = entry.isRedirect() ? _dictionary.findEntry(entry.getTargetRef()) : null;
        if (target != null) {
            html.append("<div class=\"redirect\">&#8594; ").append(formatLink(target)).append("</div>");
        }
        // Senses are numbered from 1 in list order, e.g. "1." and "2." for two senses.
        int number = 0;
        for (WordEntry sense : entry.getSenses()) {
            number++;
            html.append("<div class=\"sense\"><span class=\"sense-number\">").append(number)
                .append(".</span>");
            // Glosses follow analysis-language order, and a language with an empty gloss is
            // skipped.
            for (Language language : _dictionary.getLanguages().getAnalysisLanguages()) {
                String gloss = sense.getGloss(language);
                if (StringUtils.isNotEmpty(gloss)) {
                    html.append(" <span class=\"gloss\" lang=\"").append(language.getCode())
                        .append("\">").append(escape(gloss)).append("</span>");
                }
            }
            // A sense's examples and notes come before its related links.
            formatSections(html, sense.getSections());
            for (Related related : sense.getRelated()) {
                // a ref that names no entry or sense is left out
                target = _dictionary.findEntry(related.getRef());
                if (target != null) {
                    html.append("<div class=\"related\">").append(escape(related.getType()))
                        .append(": ").append(formatLink(target)).append("</div>");
                }
            }
            html.append("</div>");
        }
        // The entry's own notes follow all of its senses.
        formatSections(html, entry.getNotes());
        return html.append("</div>").toString();
    }

    private void formatSections(StringBuilder html, SectionList sections) {
        for (Section section : sections) {
            // A section that is neither an Example nor a Note adds nothing.
            if (section instanceof Example) {
                formatExample(html, (Example) section);
            } else if (section instanceof Note) {
                html.append("<div class=\"note\">")
                    .append(formatTexts(((Note) section).getStore(), "note")).append("</div>");
            }
        }
    }

    private void formatExample(StringBuilder html, Example example) {
        // The sentence is shown only in the lexicon language, while translations come in each
        // analysis language.
        String sentence = example.getSentence().getGloss(_dictionary.getLexiconLanguage());
        html.append("<div class=\"example\"><span class=\"example\">").append(escape(sentence))
            .append("</span>").append(formatTexts(example.getTranslation(), "translation"))
            .append("</div>");
    }

    /**
     * The store's text in each analysis language, each in a span of the given class.
     */
    private String formatTexts(GlossStore store, String styleClass) {
        StringBuilder html = new StringBuilder();
        for (Language language : _dictionary.getLanguages().getAnalysisLanguages()) {
            String text = store.getGloss(language);
            if (StringUtils.isNotEmpty(text)) {
                html.append(" <span class=\"").append(styleClass).append("\" lang=\"")
                    .append(language.getCode()).append("\">").append(escape(text)).append("</span>");
            }
        }
        return html.toString();
    }

    /**
     * The link target is the entry's id, which the app opens through the "E-" prefix; the link
     * text is the escaped headword.
     */
    private String formatLink(Entry target) {
        return "<a href=\"E-" + target.getId() + "\">" + escape(target.getLexicalForm().getText()) + "</a>";
    }

    /**
     * Text made safe for HTML.
     */
    public static String escape(String text) {
        // "&" is replaced first so the entities added by later replacements are not escaped again.
        // For example, "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
