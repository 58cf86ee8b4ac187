package org.renvaren.app.android.dictionary.viewer;

/**
 * What the viewer shows: the lexicon list, one entry, an index item or search results.
 */
public enum ViewerMode
{
    LIST_LEXICON_ITEMS("list-lexicon-items"),
    VIEWER_SINGLE_ENTRY("viewer-single-entry"),
    VIEWER_INDEX_ITEM("viewer-index-item"),
    VIEWER_SEARCH_RESULTS("viewer-search-results");

    private final String key;

    ViewerMode(String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }

    /**
     * The mode with the given key, or null if none has it.
     */
    public static ViewerMode fromKey(String key)
    {
        for (ViewerMode mode : values()) {
            if (mode.key.equals(key)) {
                return mode;
            }
        }
        return null;
    }
}
