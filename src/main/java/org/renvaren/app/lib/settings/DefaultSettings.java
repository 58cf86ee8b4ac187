/*
 * Supplies built-in settings as key and value string pairs and copies them, in table order, into
 * the pairs of an AppSettings object; AppSettings.init calls it right after the theme is applied.
 */
package org.renvaren.app.lib.settings;

public class DefaultSettings {
    /**
     * Every value is text, flags and numbers alike, such as "true", "30" and "800"; any code
     * reading them has to convert them.
     */
    private static final String[][] defaults = new String[][] {
            {"app-layout-direction", "ltr"},
            {"search", "true"},
            {"replace-underscore-space", "true"},
            {"omit-index-items-starting-with", "true"},
            {"omit-index-items-starting-with-chars", "? ( ) [ ] \" , ; * @ # | { }"},
            {"omit-index-items-starting-with-digit", "true"},
            {"omit-index-items-longer-than", "true"},
            {"omit-index-items-longer-than-number", "30"},
            {"modify-single-entry-styles", "true"},
            {"audio-search-all", "true"},
            {"splash-screen", "false"},
            {"splash-screen-duration", "800"},
            {"splash-screen-ios", "false"},
            {"splash-screen-duration-ios", "800"},
            {"show-illustrations", "false"},
            {"resize-illustrations", "true"},
            {"resize-illustrations-width", "480"},
            {"share-app-link", "false"},
            {"share-apk-file", "true"},
            {"settings-interface-language", "true"},
            {"settings-audio-download-mode", "true"},
            {"settings-keep-screen-on", "true"},
    };

    public static void applyDefaults(AppSettings settings) {
        for (String[] element : defaults) {
            // Each row goes through addPair; how a key that is already present is handled is up to
            // the pair list.
            settings.getPairs().addPair(element[0], element[1]);
        }
    }
}
