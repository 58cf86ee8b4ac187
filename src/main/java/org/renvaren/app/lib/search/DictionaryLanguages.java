package org.renvaren.app.lib.search;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.lib.common.language.Language;

/* --------------------------------------------------------------------------------------------
 * DictionaryLanguages class: the lexicon language first, then the analysis languages
 * --------------------------------------------------------------------------------------------
 */
public class DictionaryLanguages extends ArrayList<Language> {

    /**
     * The default analysis language: the first one.
     */
    public Language getAnalysisLanguage() {
        return get(1);
    }

    public List<Language> getAnalysisLanguages() {
        return subList(1, size());
    }
}
