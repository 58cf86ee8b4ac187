/*
 * Holds one viewer item, built by ViewerController. Its fields are set once in the constructor and
 * only read back. Which fields are filled depends on the setup: an index item carries its index,
 * search results carry the query and result list, and any field a setup does not use stays null.
 */
package org.renvaren.app.android.dictionary.model;

import java.util.List;

import org.renvaren.app.android.dictionary.viewer.ViewerMode;
import org.renvaren.app.lib.search.Entry;
import org.renvaren.app.lib.search.Index;
import org.renvaren.app.lib.search.SearchQuery;

/**
 * The viewer's current item: its mode, the starting position, and the index or the search
 * results it pages through.
 */
public class EntryIndex
{
    private final ViewerMode mode;
    /**
     * For a single entry this holds the entry id rather than a list position; search results
     * always start at 0.
     */
    private final int position;
    private final Index index;
    private final SearchQuery searchQuery;
    private final List<Entry> searchResults;

    public EntryIndex(ViewerMode mode, int position, Index index, SearchQuery searchQuery,
                      List<Entry> searchResults)
    {
        this.mode = mode;
        this.position = position;
        this.index = index;
        this.searchQuery = searchQuery;
        this.searchResults = searchResults;
    }

    public ViewerMode getMode()
    {
        return mode;
    }

    public int getPosition()
    {
        return position;
    }

    public Index getIndex()
    {
        return index;
    }

    public SearchQuery getSearchQuery()
    {
        return searchQuery;
    }

    public List<Entry> getSearchResults()
    {
        return searchResults;
    }
}
