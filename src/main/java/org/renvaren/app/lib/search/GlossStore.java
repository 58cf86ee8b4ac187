package org.renvaren.app.lib.search;

import java.util.LinkedHashMap;
import java.util.Map;

import org.renvaren.app.lib.common.language.Language;
import org.renvaren.app.lib.common.util.StringUtils;

/* --------------------------------------------------------------------------------------------
 * GlossStore class: one text per language, keyed by the language code
 * --------------------------------------------------------------------------------------------
 */
public class GlossStore {
    private final Map<String, String> _glosses = new LinkedHashMap<>();

    /**
     * Gives "" when the language has no text.
     */
    public String getGloss(Language language) {
        String gloss = _glosses.get(language.getCode());
        return (gloss != null) ? gloss : "";
    }

    /**
     * Appends to the language's text, joined by " ; ", when it has one already.
     */
    public void addGloss(Language language, String gloss) {
        String previous = getGloss(language);
        setGloss(language, previous.isEmpty() ? gloss : previous + " ; " + gloss);
    }

    public void setGloss(Language language, String gloss) {
        _glosses.put(language.getCode(), gloss);
    }

    public boolean hasGloss(Language language) {
        return _glosses.containsKey(language.getCode());
    }

    public boolean isEmpty() {
        return _glosses.isEmpty();
    }

    /**
     * True when some language has a non-empty text.
     */
    public boolean hasContent() {
        for (String gloss : _glosses.values()) {
            if (StringUtils.isNotEmpty(gloss)) {
                return true;
            }
        }
        return false;
    }
}
