package org.renvaren.app.lib.search;

import java.util.ArrayList;

/* --------------------------------------------------------------------------------------------
 * SearchTerms class: extra words a word entry can be found by
 * --------------------------------------------------------------------------------------------
 */
public class SearchTerms extends ArrayList<String> {

    public void addSearchTerm(String searchTerm) {
        add(searchTerm);
    }
}
