package org.renvaren.app.lib.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.renvaren.app.lib.common.config.style.Styles;
import org.renvaren.app.lib.common.config.style.Variant;
import org.renvaren.app.lib.common.config.values.SettingsMap;
import org.renvaren.app.lib.common.model.AutoDownloadSetting;
import org.renvaren.app.lib.common.model.KeyValue;
import org.renvaren.app.lib.common.model.KeyValueList;
import org.renvaren.app.lib.common.model.LanguageList;
import org.renvaren.app.lib.common.model.StringMap;
import org.renvaren.app.lib.common.model.styles.StyleRule;
import org.renvaren.app.lib.common.model.styles.StyleSheet;
import org.renvaren.app.lib.common.util.StringUtils;

/*
 * Base of the app settings: setting pairs, style sheet and theme colours, UI strings,
 * preferences and flags, font size. Subclasses call init() when they are ready. */
public class AppBase {

	private static final String AUTO_DOWNLOAD = "audio-auto-download";

	private KeyValueList pairs;
	private StyleSheet styleSheet;
	private Styles styles;
	private List<Variant> variants;
	private LanguageList strings;
	private StringMap preferences;
	private StringMap flags;
	private String languageCode;
	private String projectName;
	private int fontSize;
	private long downloadId;

	public AppBase() { }

	protected void init() {
		pairs = new KeyValueList();
		styleSheet = new StyleSheet();
		styles = new Styles(styleSheet);
		variants = new ArrayList<Variant>();
		variants.add(new Variant("Normal"));
		variants.add(new Variant("Sepia"));
		variants.add(new Variant("Dark"));
		strings = new LanguageList();
		preferences = new StringMap();
		flags = new StringMap();
		languageCode = "en";
		fontSize = 16;
	}

	public int getMinFontSize() { return 8; }
	public int getMaxFontSize() { return 72; }

	protected void fillSettings(SettingsMap values) {
		values.clear();
		addSettings(values, getPairs());
	}

	/**
	 * The pairs whose key starts with "settings-": the items the settings screen shows.
	 */
	protected void addSettings(SettingsMap values, KeyValueList settings) {
		for (KeyValue kv : settings) {
			if (kv.getKey().startsWith("settings-"))
				values.put(kv.getKey(), kv.getValue());
		}
	}

	protected void addDefaults(SettingsMap values, KeyValueList settings) {
		values.put("app-layout-direction", settings.getString("app-layout-direction"));
		values.put(AUTO_DOWNLOAD, getPreferences().getString(AUTO_DOWNLOAD, AutoDownloadSetting.ALWAYS_PROMPT.getValue()));
	}

	protected void addSearchOptions(SettingsMap values, KeyValueList settings) {
		values.put("search", settings.getString("search"));
	}

	/**
	 * True when the settings screen has an item to show.
	 */
	public boolean hasSettings() {
		SettingsMap values = new SettingsMap();
		fillSettings(values);
		for (Map.Entry<String, String> value : values.entrySet()) {
			if (value.getKey().startsWith("settings-") && "true".equals(value.getValue()))
				return true;
		}
		return false;
	}

	/**
	 * A property of a style rule, with theme colour names resolved. A rule that is not found is
	 * looked up without its last "-suffix" until one is found, so "ui.viewer-title-qaa-x-oku"
	 * falls back to "ui.viewer-title". A missing rule or property gives "".
	 */
	public String getStyleProperty(String styleName, String property) {
		StyleRule rule = getStyleSheet().find(styleName);
		for (String name = styleName; (rule == null) && (name.lastIndexOf('-') > 0); ) {
			name = name.substring(0, name.lastIndexOf('-'));
			rule = getStyleSheet().find(name);
		}
		String value = (rule != null) ? rule.getProperty(property) : null;
		value = toColorValue(value, value);
		return (value != null) ? value : "";
	}

	/**
	 * A theme colour name gives its colour in the current variant; any other value, such as
	 * "#ffffff" or "cyan", is returned as it is. Null or empty gives def.
	 */
	public String toColorValue(String value, String def) {
		if (StringUtils.isEmpty(value))
			return def;
		if (getStyles().find(value) != null)
			return getStyles().getValue(value, def);
		return value;
	}

	public Styles getStyles() { return styles; }
	public StyleSheet getStyleSheet() { return styleSheet; }
	public Iterable<StyleRule> getStyleRules() { return styleSheet; }
	public List<Variant> getVariants() { return variants; }
	public String getDefaultTextColor() { return "#000000"; }

	public StringMap getPreferences() { return preferences; }
	public StringMap getFlags() { return flags; }

	public LanguageList getStrings() { return strings; }

	/**
	 * The text of the key in the interface language, else in English, else the key itself.
	 */
	public String getLocalizedString(String key) {
		String text = getStrings().getString(key, getLanguageCode());
		if (text == null)
			text = getStrings().getString(key, "en");
		return (text != null) ? text : key;
	}

	public String getLanguageCode() { return languageCode; }
	public void setProjectName(String projectName) { this.projectName = projectName; }

	public KeyValueList getPairs() { return pairs; }
	public boolean hasFeature(String name) { return getPairs().getBoolean(name); }

	public int getFontSize() { return fontSize; }
	/**
	 * The size is kept within getMinFontSize() and getMaxFontSize().
	 */
	public void setFontSize(int size) { fontSize = Math.max(getMinFontSize(), Math.min(getMaxFontSize(), size)); }
	public void increaseFontSize() { setFontSize(getFontSize() + 2); }
	public void decreaseFontSize() { setFontSize(getFontSize() - 2); }

	public void setDownloadId(long downloadId) { this.downloadId = downloadId; }
	public long getDownloadCheckDelay() { return 1000; }

	public AutoDownloadSetting getAutoDownloadSetting() {
		return AutoDownloadSetting.fromValue(getPreferences().getString(AUTO_DOWNLOAD, null));
	}

	public void setAudioLoaded(boolean value) { getFlags().putBoolean("audio-loaded", value); }
}
