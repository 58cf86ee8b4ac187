package org.renvaren.app.android.dictionary;

/**
 * Screens shown by the main activity.
 */
public enum ScreenState
{
    /**
     * updateActionBar treats this as "unknown" and asks detectViewState to work out the screen
     * from the displayed fragment.
     */
    NONE,           // Used when the state cannot be determined
    INDEX_VIEW,     // Main index and list view
    DETAIL_VIEW,    // One of the supported viewer modes
    SEARCH,         // Search screen
    SETTINGS,       // Settings
    ABOUT,          // About this app
    USERS_ADD,      // Add a user
    /**
     * The PIN screens have no case in updateActionBar, so the title is left as it was.
     */
    USERS_ADD_PIN,  // PIN screen before adding a user
    USERS_LIST,     // List of users
    USERS_LIST_PIN, // PIN screen before listing users
}
