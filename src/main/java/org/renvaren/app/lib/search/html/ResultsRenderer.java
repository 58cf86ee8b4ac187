/*
 * Builds the HTML list of search results and marks each occurrence of the search text in headwords
 * and glosses. setDictionary and setHighlight must both run before renderEntries. The dictionary
 * supplies the analysis languages, and setHighlight sets the pattern and accent flag that
 * highlight reads. renderEntries walks entries, senses and languages and passes each text through
 * highlight, which escapes it and wraps matches in spans. ContentFormatter then turns the joined
 * markup into a whole document.
 */
package org.renvaren.app.lib.search.html;

import java.text.Normalizer;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.renvaren.app.lib.common.language.Language;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.search.Dictionary;
import org.renvaren.app.lib.search.Entry;
import org.renvaren.app.lib.search.MatchSettings;
import org.renvaren.app.lib.search.WordEntry;
import org.renvaren.app.lib.search.format.ContentFormatter;
import org.renvaren.app.lib.settings.AppSettings;

/* --------------------------------------------------------------------------------------------
 * ResultsRenderer class: renders search results as an HTML list with the search text
 * highlighted
 * --------------------------------------------------------------------------------------------
 */
public class ResultsRenderer {
    private final AppSettings _settings;
    private Dictionary _dictionary;
    /**
     * Stays null until setHighlight runs, so rendering before it cannot match.
     */
    private Pattern _highlight;
    /**
     * When false, both the pattern and the text being searched use decomposed forms.
     */
    private boolean _matchAccents;

    /* ----------------------------------------------------------------------------------------
     * Constructor
     * ----------------------------------------------------------------------------------------
     */
    public ResultsRenderer(AppSettings settings) {
        _settings = settings;
    }

    public void setDictionary(Dictionary dictionary) {
        _dictionary = dictionary;
    }

    /**
     * With accents off the text is matched on its decomposed form, each letter allowing marks.
     */
    public void setHighlight(String text, MatchSettings settings) {
        _matchAccents = settings.isMatchAccents();
        StringBuilder regex = new StringBuilder();
        if (_matchAccents) {
            regex.append(Pattern.quote(text));
        } else {
            // Each code point is quoted on its own and followed by \p{M}*, so a letter also takes
            // the combining marks after it: a normalized "e" gives \Qe\E\p{M}*, which in
            // decomposed "café" matches the e with its accent.
            StringUtils.normalize(text).codePoints().forEach(c ->
                regex.append(Pattern.quote(new String(Character.toChars(c)))).append("\\p{M}*"));
        }
        // No letter or digit may touch the match on either side, so "an" is found in "an ox" but
        // not in "want".
        if (settings.isMatchWholeWords()) {
            regex.insert(0, "(?<![\\p{L}\\p{N}])").append("(?![\\p{L}\\p{N}])");
        }
        _highlight = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    /* ----------------------------------------------------------------------------------------
     * Method: renderEntries()
     * ----------------------------------------------------------------------------------------
     */
    /**
     * Each result is a link "E-<id>" on its headword, followed by its glosses.
     */
    public String renderEntries(List<Entry> entries) {
        StringBuilder html = new StringBuilder();
        for (Entry entry : entries) {
            // The headword is highlighted inside the link, so its match spans sit within the
            // anchor.
            html.append("<div class=\"result\"><a href=\"E-").append(entry.getId())
                .append("\"><span class=\"headword\">").append(highlight(entry.getLexicalForm().getText()))
                .append("</span></a>");
            for (WordEntry sense : entry.getSenses()) {
                // Glosses follow sense by sense and, inside a sense, in the dictionary's
                // analysis-language order; empty glosses are left out.
                for (Language language : _dictionary.getLanguages().getAnalysisLanguages()) {
                    String gloss = sense.getGloss(language);
                    if (StringUtils.isNotEmpty(gloss)) {
                        html.append(" <span class=\"gloss\" lang=\"").append(language.getCode())
                            .append("\">").append(highlight(gloss)).append("</span>");
                    }
                }
            }
            html.append("</div>");
        }
        return new ContentFormatter(_settings).formatDocument(html.toString());
    }

    /**
     * The text escaped for HTML, each match wrapped in a highlight span.
     */
    private String highlight(String text) {
        // Decomposing lines the text up with the per-letter pattern, so an accented letter is a
        // base letter followed by marks.
        if (!_matchAccents) {
            text = Normalizer.normalize(text, Normalizer.Form.NFD);
        }
        StringBuilder html = new StringBuilder();
        Matcher matcher = _highlight.matcher(text);
        int start = 0;
        // Gaps and matches are escaped separately, so the added span tags are the only raw markup.
        while (matcher.find()) {
            html.append(ContentFormatter.escape(text.substring(start, matcher.start())))
                .append("<span class=\"highlight\">").append(ContentFormatter.escape(matcher.group()))
                .append("</span>");
            start = matcher.end();
        }
        // The tail after the last match, or the whole text when nothing matched.
        html.append(ContentFormatter.escape(text.substring(start)));
        // A letter and its marks land on the same side of any span tag, so recomposing rejoins
        // them into single characters.
        return Normalizer.normalize(html, Normalizer.Form.NFC);
    }
}
