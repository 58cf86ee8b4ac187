/*
 * Checks the defaults of AppSettings: colours, features, localized strings, the settings switch,
 * font-size steps, and the theme colour table with its language override. Each test gets its own
 * AppSettings through the instance field, so a changed font size or a switched-off setting does
 * not reach other tests. The color helper looks a style colour up by key and variant, and
 * stylePropertiesResolveThemeColours checks that CSS-style property lookups give back the same
 * theme colours.
 */
package org.renvaren.app.lib.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.renvaren.app.lib.common.model.KeyValue;

public class AppSettingsTest {

    /**
     * JUnit creates a new test instance for each test method, so this field starts fresh every
     * time.
     */
    private final AppSettings settings = new AppSettings();

    private String color(String key, String variant) {
        return settings.getStyles().find(key).getValue(variant);
    }

    @Test
    public void buildsDefaultsAndAnswersSettings() {
        assertEquals("#f0f0f0", settings.getBackgroundColor());
        assertEquals("#000000", settings.getTextColor());
        assertTrue(settings.hasFeature("search"));
        assertFalse(settings.hasFeature("splash-screen"));
        assertFalse(settings.hasFeature("no-such-feature"));
        assertEquals("Add User", settings.getLocalizedString("Menu_Users_Add"));
        assertEquals("Found: %,d", settings.getLocalizedString("Search_Number_Found"));
        // A key with no localized string comes back as the key itself.
        assertEquals("No_Such_Key", settings.getLocalizedString("No_Such_Key"));

        // Setting every pair whose key starts with "settings-" to "false" makes hasSettings false.
        assertTrue(settings.hasSettings());
        for (KeyValue kv : settings.getPairs()) {
            if (kv.getKey().startsWith("settings-"))
                kv.setValue("false");
        }
        assertFalse(settings.hasSettings());
    }

    @Test
    public void fontSizeStartsAndStepsWithinBounds() {
        // The size starts at 18 and steps by 2. An increase from 59 stops at 60 instead of
        // reaching 61. From 11, the first decrease stops at 10, and the second leaves it at 10.
        assertEquals(18, settings.getFontSize());
        settings.increaseFontSize();
        assertEquals(20, settings.getFontSize());
        settings.setFontSize(59);
        settings.increaseFontSize();
        assertEquals(60, settings.getFontSize());
        settings.setFontSize(11);
        settings.decreaseFontSize();
        settings.decreaseFontSize();
        assertEquals(10, settings.getFontSize());
    }

    @Test
    public void themeColumnsByVariantAndLanguageOverride() {
        // table columns: Normal, Sepia, Dark
        assertEquals("#000000", color("TextColor", "Normal"));
        assertEquals("#5a4129", color("TextColor", "Sepia"));
        assertEquals("#e0e0e0", color("TextColor", "Dark"));
        assertEquals("#4E342E", color("PrimaryColor", "Sepia"));
        assertEquals("#513a24", color("LinkColor", "Sepia"));

        // the "en" entry overrides Normal values and the Dark link colour
        assertEquals("#3748aa", color("PrimaryColor", "Normal"));
        assertEquals("#d9dcf0", color("TitleBackgroundColor", "Normal"));
        assertEquals("#d9dcf0", color("LinkColor", "Dark"));
        assertEquals("#303030", color("TitleBackgroundColor", "Dark"));
    }

    @Test
    public void stylePropertiesResolveThemeColours() {
        String primary = color("PrimaryColor", "Normal");
        // ActionBarColor names PrimaryColor: the Normal value of PrimaryColor, not its table value
        assertEquals(primary, settings.getStyleProperty("ui.bar.action", "background-color"));
        // The resolved value differs from PrimaryColor's own table value, because the "en"
        // override applies.
        assertNotEquals("#3F51B5", primary);
        assertEquals(color("LinkColor", "Normal"), settings.getStyleProperty("a", "color"));
        assertEquals("#ffffff", settings.getStyleProperty("ui.bar.action.title", "color"));
        // A font size comes back as a bare number, with no unit.
        assertEquals("20", settings.getStyleProperty("ui.bar.action.title", "font-size"));
        // a language suffix, hyphens and all, falls back to the base rule
        assertEquals("#000000", settings.getStyleProperty("ui.viewer-title-qaa-x-oku", "color"));
        // A property that a rule does not set, or a rule that does not exist, gives an empty
        // string.
        assertEquals("", settings.getStyleProperty("ui.viewer-title", "font-size"));
        assertEquals("", settings.getStyleProperty("no.rule", "color"));
    }
}
