package org.renvaren.app.lib.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.renvaren.app.lib.common.config.style.LanguageEntry;
import org.renvaren.app.lib.common.config.style.Styles;
import org.renvaren.app.lib.common.config.style.ThemeBase;
import org.renvaren.app.lib.common.model.AutoDownloadSetting;
import org.renvaren.app.lib.common.model.KeyValue;
import org.renvaren.app.lib.common.util.ColorUtils;

public class AppSettingsTest {

    private final AppSettings settings = new AppSettings();
    private final LanguageEntry en = ThemeBase.getLanguages().find("en");

    private String color(String key, String variant) {
        return settings.getStyles().find(key).getValue(variant);
    }

    @Test
    public void buildsDefaultsAndAnswersSettings() {
        assertEquals("#f0f0f0", settings.getBackgroundColor());
        assertEquals("#000000", settings.getTextColor());
        assertEquals("lift", settings.getPairs().getString("data-format"));
        assertTrue(settings.hasFeature("search"));
        assertFalse(settings.hasFeature("splash-screen"));
        assertFalse(settings.hasFeature("no-such-feature"));
        assertEquals("Add User", settings.getLocalizedString("Menu_Users_Add"));
        assertEquals("Found: %,d", settings.getLocalizedString("Search_Number_Found"));
        assertEquals("No_Such_Key", settings.getLocalizedString("No_Such_Key"));

        assertTrue(settings.hasSettings());
        for (KeyValue kv : settings.getPairs()) {
            if (kv.getKey().startsWith("settings-"))
                kv.setValue("false");
        }
        assertFalse(settings.hasSettings());
    }

    @Test
    public void fontSizeStartsAndStepsWithinBounds() {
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
        settings.setFontSize(500);
        assertEquals(60, settings.getFontSize());
    }

    @Test
    public void audioFlags() {
        assertEquals(AutoDownloadSetting.ALWAYS_PROMPT, settings.getAutoDownloadSetting());
        settings.getPreferences().putString("audio-auto-download", "automatic-if-wifi");
        assertEquals(AutoDownloadSetting.AUTOMATIC_IF_WIFI, settings.getAutoDownloadSetting());

        assertFalse(settings.isAudioFilePrepared());
        settings.setAudioFilePrepared(true);
        assertTrue(settings.isAudioFilePrepared());
        settings.setAudioLoaded(true);
        assertTrue(settings.getFlags().getBoolean("audio-loaded", false));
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
        String titleBar = ThemeBase.colorFor(en.getText(), "100", "#e0e0e0");
        assertEquals(ColorUtils.mix(en.getText(), en.getScript()), color("PrimaryColor", "Normal"));
        assertEquals(en.getAccentColor(), color("AccentColor", "Normal"));
        assertEquals(titleBar, color("TitleBackgroundColor", "Normal"));
        assertEquals(ThemeBase.colorFor(en.getText(), en.getFont(), "#000000"), color("LinkColor", "Normal"));
        assertEquals(titleBar, color("LinkColor", "Dark"));
        assertEquals("#303030", color("TitleBackgroundColor", "Dark"));
    }

    @Test
    public void colorForShades() {
        assertEquals("#3f51b5", ThemeBase.colorFor("#3F51B5", "500", "#000000"));
        assertEquals("#cccccc", ThemeBase.colorFor("#000000", "100", "#e0e0e0"));
        assertEquals("#7f7f7f", ThemeBase.colorFor("#fefefe", "750", "#e0e0e0"));
        assertEquals("#e0e0e0", ThemeBase.colorFor("cyan", "100", "#e0e0e0"));
        assertEquals("#123456", ThemeBase.colorFor("#3f51b5", null, "#123456"));
    }

    @Test
    public void stylePropertiesResolveThemeColours() {
        String primary = color("PrimaryColor", "Normal");
        // ActionBarColor names PrimaryColor: the Normal value of PrimaryColor, not its table value
        assertEquals(primary, settings.getStyleProperty("ui.bar.action", "background-color"));
        assertNotEquals("#3F51B5", primary);
        assertEquals(color("LinkColor", "Normal"), settings.getStyleProperty("a", "color"));
        assertEquals("#ffffff", settings.getStyleProperty("ui.bar.action.title", "color"));
        assertEquals("20", settings.getStyleProperty("ui.bar.action.title", "font-size"));
        // a language suffix, hyphens and all, falls back to the base rule
        assertEquals("#000000", settings.getStyleProperty("ui.viewer-title-qaa-x-oku", "color"));
        assertEquals("", settings.getStyleProperty("ui.viewer-title", "font-size"));
        assertEquals("", settings.getStyleProperty("no.rule", "color"));

        Styles styles = new Styles(settings.getStyleSheet());
        ThemeBase.setThemeColor(styles, "A", "Normal", "B");
        ThemeBase.setThemeColor(styles, "A", "Dark", "#999999");
        ThemeBase.setThemeColor(styles, "B", "Normal", "#111111");
        ThemeBase.setThemeColor(styles, "B", "Dark", "#222222");
        ThemeBase.setThemeColor(styles, "C", "Normal", "");
        assertEquals("#111111", styles.getValue("A", "def"));
        assertEquals("def", styles.getValue("C", "def"));
        assertEquals("def", styles.getValue("D", "def"));
    }
}
