/*
 * Holds the English text for the app's menu, button, audio download, search, settings, share, user
 * and list labels as key and text pairs, and writes them into the "en" language of an AppSettings
 * string table. AppSettings.init calls it after the theme, default pairs and font size are in
 * place.
 */
package org.renvaren.app.lib.settings;

public class UiStrings {
    /**
     * Column 0 is the string key and column 1 the English text; the comment lines only group rows.
     * Search_Number_Found holds a Java format pattern, so formatting 1234 with it in an English
     * locale gives "Found: 1,234".
     */
    private static final String[][] entries = new String[][] {
            // menu
            {"Menu_Home", "Home"},
            {"Menu_Search", "Search"},
            {"Menu_Settings", "Settings"},
            {"Menu_About", "About"},
            {"Menu_Share_App", "Share App"},
            {"Menu_Text_Appearance", "Text Appearance"},
            {"Menu_Edit", "Edit"},
            {"Menu_Users_Add", "Add User"},
            {"Menu_Users_List", "Users"},

            // button
            {"Button_OK", "OK"},
            {"Button_Yes", "Yes"},
            {"Button_No", "No"},
            {"Button_Close", "Close"},
            {"Button_Cancel", "Cancel"},
            {"Button_Submit", "Submit"},

            // audio download
            {"Audio_Download_Title", "Audio Download"},
            {"Audio_Download_Confirm", "Download audio file?"},
            {"Audio_Download_Auto", "Download automatically from now on"},
            {"Audio_Download_Connect", "To download audio files, please connect to the internet."},
            {"Audio_Download_Error", "Download Error:"},
            {"Audio_Downloading", "Downloading audio..."},
            {"Audio_Check_Connection", "Please check your internet connection."},
            {"Audio_File_Not_Found", "Audio file not found"},

            // search
            {"Search_Title", "Search"},
            {"Search_Button", "Search"},
            {"Search_Text_Hint", "Search"},
            {"Search_Match_Whole_Words", "Match whole words"},
            {"Search_Match_Accents", "Match accents and tones"},
            {"Search_Searching", "Searching..."},
            {"Search_Number_Found", "Found: %,d"},
            {"Search_No_Matches_Found", "No matches found"},

            // settings
            {"Settings_Title", "Settings"},
            {"Settings_Category_Interface", "User Interface"},
            {"Settings_Interface_Language", "Language"},
            {"Settings_Layout_Direction", "Layout direction"},
            {"Settings_Layout_Direction_LTR", "Left to Right"},
            {"Settings_Layout_Direction_RTL", "Right to Left"},
            {"Settings_Layout_Direction_Interface_Language", "Direction of interface language"},
            {"Settings_Layout_Direction_Text", "Direction of current text"},
            {"Settings_Keep_Screen_On", "Keep screen on"},

            // share
            {"Share_Apk_File", "Share App Installer File"},
            {"Share_Apk_File_Via", "Share App via"},

            {"Share_App_Link", "Share Link to App on Google Play"},
            {"Share_App_Link_Recommend", "I can recommend this app:"},
            {"Share_App_Link_Via", "Share Link via"},

            // users
            {"Users_Pin_Prompt", "Enter the PIN"},
            {"Users_Pin_Wrong", "Wrong PIN"},
            {"Users_Name", "Name"},
            {"Users_Phone", "Phone"},
            {"Users_Email", "Email"},
            {"Users_Address", "Address"},
            {"Users_Notes", "Notes"},
            {"Users_None", "No users yet"},

            // lists
            {"List_Loading", "Loading..."},
    };

    /**
     * Only the "en" language is written; it is looked up through getOrAddLanguage again for every
     * row, and no other language's strings are touched.
     */
    public static void applyStrings(AppSettings settings) {
        for (String[] element : entries) {
            // putString means a key that already exists gets the English text put into it
            // instead of a duplicate entry.
            settings.getStrings().getOrAddLanguage("en").putString(element[0], element[1]);
        }
    }
}
