package org.renvaren.app.lib.search.engine.matching;

import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.search.SearchQuery;

/* --------------------------------------------------------------------------------------------
 * TextMatcher class: matches a query against a single text, such as a headword
 * --------------------------------------------------------------------------------------------
 */
public class TextMatcher {

    /**
     * The text is prepared as WordEntry prepares glosses: normalized unless accents are matched.
     */
    public boolean matches(SearchQuery query, String text) {
        if (!query.isMatchAccents()) {
            text = StringUtils.normalize(text);
        }
        return query.getPattern().matcher(text).find();
    }
}
