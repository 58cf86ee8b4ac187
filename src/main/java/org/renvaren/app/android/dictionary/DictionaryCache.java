package org.renvaren.app.android.dictionary;

import org.renvaren.app.lib.search.Dictionary;
import org.renvaren.app.lib.search.Entry;
import org.renvaren.app.lib.search.Index;
import org.renvaren.app.lib.search.IndexEntry;

/**
 * Loads the parts of the dictionary the screens show: an entry (a redirect's target resolved),
 * an index (built from the entries the first time) and the entries of an index item.
 */
public class DictionaryCache
{
    private Dictionary dictionary;

    public void setDictionary(Dictionary dictionary)
    {
        this.dictionary = dictionary;
    }

    public void loadEntry(Entry entry)
    {
        if (!entry.isLoaded()) {
            if (entry.isRedirect()) {
                entry.setTarget(dictionary.findEntry(entry.getTargetRef()));
            }
            entry.setLoaded(true);
        }
    }

    /**
     * Builds the index unless it is loaded. Index lists load it on a background thread, so one
     * build runs at a time.
     */
    public synchronized void loadIndex(Index index)
    {
        if (!index.isLoaded()) {
            index.build(dictionary.getEntries());
        }
    }

    public void loadIndexEntry(Index index, IndexEntry indexEntry)
    {
        loadIndex(index);
        for (Entry entry : indexEntry.getEntries()) {
            loadEntry(entry);
        }
    }
}
