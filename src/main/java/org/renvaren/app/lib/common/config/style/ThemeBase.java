package org.renvaren.app.lib.common.config.style;

import org.renvaren.app.lib.common.AppBase;
import org.renvaren.app.lib.common.model.styles.StyleSheet;

/*
 * Base of the app themes: the ui.* style rules, the colours of the interface languages and the
 * helpers that set theme colours. */
public class ThemeBase {

	/*
	 * Base ui.* rules: name, description and style. Values that name theme colours are resolved
	 * for the current variant. */
	private static final String[][] baseRules = {
		{"ui.background", "Background", "background-color: BackgroundColor"},
		{"ui.drawer", "Drawer", "background-color: DrawerBackgroundColor"},
		{"ui.drawer.item.text", "Drawer item text", "color: DrawerItemTextColor"},
		{"ui.drawer.item.icon", "Drawer item icon", "color: DrawerItemIconColor"},
		{"ui.bar.action", "Action bar", "background-color: ActionBarColor"},
		{"ui.bar.action.title", "Action bar title", "color: #ffffff; font-size: 20"},
		{"ui.bar.status", "Status bar", "background-color: StatusBarColor"},
		{"ui.tabs", "Tabs", "background-color: TabBackgroundColor; color: TabTextColor"},
		{"ui.viewer-title", "Viewer title", "background-color: TitleBackgroundColor; color: TextColor"},
		{"ui.search-title", "Search title", "background-color: TitleBackgroundColor; color: TextColor"},
		{"ui.list-item-title", "List item title", "color: TextColor; font-size: 18"},
		{"ui.list-item-subtitle", "List item subtitle", "color: TextColor; font-size: 14"},
		{"ui.search.button", "Search button", "background-color: SearchButtonColor; color: SearchButtonTextColor"},
		{"ui.search.checkbox", "Search check box", "color: SearchTextColor"},
		{"ui.message-box", "Message box", "color: TextColor"},
		{"ui.dialog", "Dialog", "background-color: DialogBackgroundColor"},
		{"ui.menu", "Menu", "font-family: sans-serif"}
	};

	public static void applyBase(AppBase settings) {
		StyleSheet sheet = settings.getStyleSheet();
		for (String[] rule : baseRules)
			sheet.addStyle(rule[0], rule[1], rule[2], "");
	}

	/**
	 * Colours by interface language: text, script, accent, and the shade of the link colour.
	 */
	public static ThemeLanguages getLanguages() {
		ThemeLanguages languages = new ThemeLanguages();
		languages.add(new LanguageEntry("en", "#3f51b5", "#303f9f", "#ff4081", "700"));
		return languages;
	}

	/**
	 * A shade of the colour, numbered as in material palettes: 500 is the colour itself, lower
	 * shades mix it towards white by (500 - shade) / 500, higher ones towards black by
	 * (shade - 500) / 500. A colour or shade that does not parse gives fallback.
	 */
	public static String colorFor(String color, String shade, String fallback) {
		if ((color == null) || !color.matches("#[0-9a-fA-F]{6}"))
			return fallback;
		int number;
		try {
			number = Integer.parseInt(shade);
		} catch (NumberFormatException ex) {
			return fallback;
		}
		double weight = Math.min(1.0, Math.abs(500 - number) / 500.0);
		int target = (number < 500) ? 255 : 0;
		int rgb = Integer.parseInt(color.substring(1), 16);
		int result = 0;
		for (int shift = 16; shift >= 0; shift -= 8) {
			int c = (rgb >> shift) & 0xff;
			result |= (int)Math.round(c + (target - c) * weight) << shift;
		}
		return String.format("#%06x", result);
	}

	/**
	 * Sets the value of a theme colour in one variant, creating the colour when it is missing.
	 */
	public static void setThemeColor(Styles styles, String key, String variant, String value) {
		Style style = styles.find(key);
		if (style == null)
			style = styles.create(key);
		style.setValue(variant, value);
	}
}
