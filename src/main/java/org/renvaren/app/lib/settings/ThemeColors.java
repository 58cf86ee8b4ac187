/*
 * Sets up colour styles for an AppSettings object. applyTheme first runs the base setup, then
 * copies a table of colours into one Style per key, picking for each variant the column that
 * matches its name. When the current language code has an entry in the language list, several
 * colours are then derived from that entry's text, script, accent colour and font and written for
 * the Normal variant, plus the link colour for Dark.
 */
package org.renvaren.app.lib.settings;

import org.renvaren.app.lib.common.config.style.LanguageEntry;
import org.renvaren.app.lib.common.config.style.Style;
import org.renvaren.app.lib.common.config.style.Styles;
import org.renvaren.app.lib.common.config.style.ThemeBase;
import org.renvaren.app.lib.common.config.style.Variant;
import org.renvaren.app.lib.common.util.ColorUtils;
import org.renvaren.app.lib.common.util.StringUtils;

public class ThemeColors extends ThemeBase {
    /**
     * Column 0 is the style key; columns 1 to 3 hold the values for the default, Sepia and Dark
     * variants, picked by themeIndex. Some cells give another key's name, such as "PrimaryColor",
     * instead of a colour, and are stored as that text.
     */
    private static final String[][] themeColors = new String[][]{
            {"PrimaryColor", "#3F51B5", "#4E342E", "#181818"},
            {"PrimaryDarkColor", "#303F9F", "#3E2723", "#121212"},
            {"AccentColor", "#000000", "#3E2723", "#121212"},
            {"ActionBarColor", "PrimaryColor", "PrimaryColor", "PrimaryColor"},
            {"StatusBarColor", "PrimaryDarkColor", "PrimaryDarkColor", "PrimaryDarkColor"},
            {"TextColor", "#000000", "#5a4129", "#e0e0e0"},
            {"BackgroundColor", "#f0f0f0", "#e9d8ba", "#000000"},
            {"TitleBackgroundColor", "#c5cae9", "#e9d8ba", "#303030"},
            {"TabBackgroundColor", "#c5cae9", "#e9d8ba", "#303030"},
            {"TabTextColor", "#000000", "#5a4129", "#e0e0e0"},
            {"DialogBackgroundColor", "#f0f0f0", "#e9d8ba", "#202020"},
            {"PopupBackgroundColor", "#e6e6e6", "#e9d8ba", "#101010"},
            {"DialogButtonColor", "PrimaryColor", "PrimaryColor", "#e0e0e0"},
            {"TextHighlightColor", "#d9d9d9", "", "#404040"},
            {"LinkColor", "#000080", "#513a24", "cyan"},
            {"DrawerBackgroundColor", "#FFFFFF", "#e9d8ba", "#101010"},
            {"DrawerItemTextColor", "#212121", "#212121", "#D0D0D0"},
            {"DrawerItemIconColor", "#757575", "#757575", "#C0C0C0"},
            {"TextColor1", "#000080", "#000080", "#00FFFF"},
            {"TextColor2", "#800000", "#800000", "#800000"},
            {"TextColor3", "#008000", "#008000", "#008000"},
            {"TextColor4", "#800080", "#800080", "#800080"},
            {"TextColor5", "#0000FF", "#0000FF", "#FFFFFF"},
            {"TextColor6", "#FF0000", "#FF0000", "#FFFFFF"},
            {"TextColor7", "#0000FF", "#0000FF", "#FFFFFF"},
            {"TextColor8", "#0000FF", "#0000FF", "#FFFFFF"},
            {"SearchTextColor", "#000000", "#000000", "#e0e0e0"},
            {"SearchButtonColor", "#505050", "#505050", "#505050"},
            {"SearchButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF"},
            {"SearchProgressButtonColor", "#a0a0a0", "#a0a0a0", "#a0a0a0"},
            {"SearchProgressButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF"},
            {"SettingsTitleColor", "#000000", "#000000", "#e0e0e0"},
            {"SettingsSummaryColor", "#606060", "#606060", "#b0b0b0"},
            {"SettingsSeparatorColor", "#e0e0e0", "#c9c2c0", "#404040"},
    };

    private static int themeIndex(String variant) {
        int index;
        // Any name other than "Sepia" or "Dark", including "Normal", maps to column 1, so an
        // unknown variant gets the first colour column rather than an error.
        switch (variant) {
            case "Sepia":
                index = 2;
                break;
            case "Dark":
                index = 3;
                break;
            default:
                index = 1;
                break;
        }
        return index;
    }

    public static void applyTheme(AppSettings settings) {
        applyBase(settings);
        Styles styles = settings.getStyles();
        // The table goes in after applyBase, and the language-based values below are written after
        // the table, so for those keys and variants they are the last values set here.
        applyColors(settings, themeColors);

        LanguageEntry entry = getLanguages().find(settings.getLanguageCode());
        // With no entry for the language code, the table colours are left as they are.
        if (entry != null) {
            String text = entry.getText();
            String script = entry.getScript();
            String style = ColorUtils.mix(text, script);
            String toolbarValue = entry.getAccentColor();
            String font = entry.getFont();

            // Based on the script's length: a script of length 5 gives 205, one of length 1200
            // gives 1300, and the result is passed to colorFor as text.
            int sl = StringUtils.length(script);
            if (sl < 1000) {
                sl += 200;
            } else {
                sl += 100;
            }
            String statusBar = colorFor(text, Integer.toString(sl), "#000000");
            String link = colorFor(text, font, "#000000");
            // The same value is used for the title background, the tab background and the Dark
            // link colour.
            String titleBar = colorFor(text, "100", "#e0e0e0");

            setThemeColor(styles, "PrimaryColor", "Normal", style);
            setThemeColor(styles, "PrimaryDarkColor", "Normal", statusBar);
            setThemeColor(styles, "AccentColor", "Normal", toolbarValue);
            setThemeColor(styles, "TitleBackgroundColor", "Normal", titleBar);
            setThemeColor(styles, "TabBackgroundColor", "Normal", titleBar);
            setThemeColor(styles, "LinkColor", "Normal", link);
            setThemeColor(styles, "LinkColor", "Dark", titleBar);
        }
    }

    private static void applyColors(AppSettings settings, String[][] colors) {
        int index;
        Style style;
        for (String[] color : colors) {
            String key = color[0];
            // Each key's style is found or, if missing, created before any variant value is
            // written to it.
            style = settings.getStyles().find(key);
            if (style == null) {
                style = settings.getStyles().create(key);
            }
            for (Variant variant : settings.getVariants()) {
                index = themeIndex(variant.getName());
                // Example: for a variant named "Dark", PrimaryColor gets "#181818" from column 3.
                style.setValue(variant.getName(), color[index]);
            }
            // Marked applied only once every variant's value has been set.
            style.setApplied(true);
        }
    }
}
