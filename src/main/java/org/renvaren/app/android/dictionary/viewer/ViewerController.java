package org.renvaren.app.android.dictionary.viewer;

import java.util.List;

import org.renvaren.app.android.dictionary.model.EntryIndex;
import org.renvaren.app.lib.search.Entry;
import org.renvaren.app.lib.search.Index;
import org.renvaren.app.lib.search.SearchQuery;

/**
 * Holds the item that the next viewer shows. Each setup makes a new item, so a viewer kept on
 * the back stack keeps its own.
 */
public class ViewerController
{
    private EntryIndex items = null;

    public void clear()
    {
        items = null;
    }

    public void setupEntry(ViewerMode mode, int id)
    {
        items = new EntryIndex(mode, id, null, null, null);
    }

    public void setupIndexItem(ViewerMode mode, Index index, int position)
    {
        items = new EntryIndex(mode, position, index, null, null);
    }

    public void setupSearchResults(ViewerMode mode, List<Entry> results, SearchQuery query)
    {
        items = new EntryIndex(mode, 0, null, query, results);
    }

    public EntryIndex getItems()
    {
        return items;
    }

    public EntryIndex getCurrentIndexItem()
    {
        return items;
    }
}
