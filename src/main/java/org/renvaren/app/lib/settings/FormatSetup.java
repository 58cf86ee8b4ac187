package org.renvaren.app.lib.settings;

/* --------------------------------------------------------------------------------------------
 * FormatSetup class: style rules of the entry content for a data format
 * --------------------------------------------------------------------------------------------
 */
public class FormatSetup {
    /**
     * Each row is a rule name, its description and its style. Values that name theme colours
     * are resolved by getStyleProperty.
     */
    private static final String[][] contentRules = new String[][] {
            {"body", "Entry body", "color: TextColor; background-color: BackgroundColor"},
            {"span.headword", "Headword", "color: TextColor1; font-weight: bold; font-size: 130%"},
            {"span.sense-number", "Sense number", "color: TextColor2"},
            {"span.gloss", "Gloss", "color: TextColor"},
            {"span.example", "Example", "color: TextColor3; font-style: italic"},
            {"span.translation", "Translation", "color: TextColor"},
            {"span.note", "Note", "color: TextColor4"},
            {"a", "Link", "color: LinkColor"},
            {"span.highlight", "Search match", "background-color: TextHighlightColor"},
    };

    /* ----------------------------------------------------------------------------------------
     * Method: apply()
     * ----------------------------------------------------------------------------------------
     */
    public static void apply(AppSettings settings, DataFormat format) {
        for (String[] rule : contentRules) {
            settings.getStyleSheet().addStyle(rule[0], rule[1], rule[2], "");
        }
    }
}
