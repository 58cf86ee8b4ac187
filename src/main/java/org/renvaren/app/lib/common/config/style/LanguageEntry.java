/*
 * Holds five strings for one interface language, set in the constructor and only read back.
 */
package org.renvaren.app.lib.common.config.style;

/*
 * Theme colours for one interface language. */
public class LanguageEntry {

	/**
	 * ThemeLanguages.find calls equals on this, so it must not be null.
	 */
	private String code;
	private String text;
	private String script;
	private String accentColor;
	/**
	 * ThemeBase.getLanguages puts a shade number such as "700" here.
	 */
	private String font;

	public LanguageEntry(String code, String text, String script, String accentColor, String font) {
		this.code = code;
		this.text = text;
		this.script = script;
		this.accentColor = accentColor;
		this.font = font;
	}

	public String getCode() { return code; }
	public String getText() { return text; }
	public String getScript() { return script; }
	public String getAccentColor() { return accentColor; }
	public String getFont() { return font; }
}
