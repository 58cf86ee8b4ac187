/*
 * Holds the application's access settings and their defaults: access mode, device ID, a device
 * code, an access code, PIN, users, a key-value settings list, languages, a style sheet and font
 * settings. The constructor seeds the settings list with an access code length and an algorithm
 * value. It then fills the style sheet from the built-in rule table through loadCssRules. The
 * device code is created lazily by getGeneratedCode, which stores the result so that later calls
 * return the same value.
 */
package org.renvaren.app.lib.common.model;

import java.security.SecureRandom;

import org.renvaren.app.lib.common.fonts.FontSettings;
import org.renvaren.app.lib.common.model.styles.StyleSheet;
import org.renvaren.app.lib.common.util.StringUtils;

/*
 * Settings that control the access to and operation of this application. */
public class AppSettings {

	private AccessMode accessMode;		// how to gain access
	private String deviceId;			// the ID of the host device
	private String generatedCode;		// the device-specific code
	private String accessCode;
	private UserList users;
	/**
	 * Generic store read by key; getAccessCodeLength reads its "access-code-length" entry from
	 * here.
	 */
	private KeyValueList settings; 		// various other settings
	private String pin;

	private LanguageList languages;
	private StyleSheet styleSheet;
	private FontSettings fontSettings;

	public AppSettings() {
		// New settings start open to any device until setAccessMode changes them.
		accessMode = AccessMode.ANY_DEVICE;
		users = new UserList();
		settings = new KeyValueList();
		// Stored as text because the list holds strings; getAccessCodeLength parses it back to the
		// number 8.
		settings.addPair("access-code-length", Integer.toString(8));	// default length
		settings.addPair("access-code-algorithm", "B");					// default code algorithm
		languages = new LanguageList();
		styleSheet = new StyleSheet();
		// Depends on styleSheet being created first, because the rules are added to it.
		loadCssRules();
		fontSettings = new FontSettings();
	}

	public UserList getUsers() { return users; }
	public void setAccessMode(AccessMode accessMode) { this.accessMode = accessMode; }
	public void setGeneratedCode(String generatedCode) { this.generatedCode = generatedCode; }
	/**
	 * Decided by StringUtils.isNotEmpty; whenever this is false, getGeneratedCode makes and stores
	 * a new code.
	 */
	public boolean hasGeneratedCode() { return StringUtils.isNotEmpty(generatedCode); }

	/**
	 * Lazily creates and keeps a code. The first call with no stored code generates one and saves
	 * it, so repeated calls return the same value until setGeneratedCode replaces it.
	 */
	public String getGeneratedCode() {
		// generate a code on first use
		if (!hasGeneratedCode())
			generatedCode = generateCode();
		return generatedCode;
	}

	public void setAccessCode(String accessCode) { this.accessCode = accessCode; }
	public void setPin(String pin) { this.pin = pin; }
	public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

	/**
	 * Returns a new random four-digit number on each call and does not store it. nextInt(9000)
	 * gives 0 to 8999, so the sum lies in 1000 to 9999: 0 gives "1000" and 8999 gives "9999".
	 */
	public String generateCode() {
		int n = 1000 + new SecureRandom().nextInt(9000);
		return String.valueOf(n);
	}

	public AccessMode getAccessMode() { return accessMode; }
	public String getDeviceId() { return deviceId; }
	public String getPin() { return pin; }
	public String getAccessCode() { return accessCode; }
	public boolean hasAccessCode() { return StringUtils.isNotEmpty(deviceId); }

	/**
	 * Parses the stored "access-code-length" entry, which the constructor sets to 8. getInt
	 * returns 0 if the key is missing or its value is not a whole number.
	 */
	public int getAccessCodeLength() {
		return settings.getInt("access-code-length");
	}

	public KeyValueList getSettings() { return settings; }

	public LanguageList getLanguages() { return languages; }
	public StyleSheet getStyleSheet() { return styleSheet; }
	public FontSettings getFontSettings() { return fontSettings; }

	/**
	 * Each rule row holds a selector, a description and CSS, and rows are processed in table
	 * order. A row with a non-empty selector becomes a style flagged as built-in, with an empty
	 * fourth argument. A row with an empty selector adds only a heading, using its description.
	 */
	public void loadCssRules() {
		for (String[] rule : cssRules) {
			String name = rule[0];
			String description = rule[1];
			String css = rule[2];

			if (StringUtils.isNotEmpty(name))
				getStyleSheet().addStyle(name, description, css, "").setBuiltIn(true);
			else
				getStyleSheet().addHeading(description);
		}
	}

	/*
	 * Default CSS rules: selector, description and style. */
	private static final String[][] cssRules = {
		{
			"body.user-access",
			"Body for User Access",
			"font-family: sans-serif; margin-left: 5%; margin-right: 5%;"
		},
		{
			"body.user-add",
			"Body for Add User",
			"font-family: sans-serif; margin-left: 5%; margin-right: 5%;"
		},
		{
			"body.user-list",
			"Body for Users List",
			"font-family: sans-serif;"
		},
		{
			"div.image-block",
			"Image block",
			"text-align: center;"
		},
		{
			"img.top-image",
			"Top image",
			"margin-left: auto; margin-right: auto; margin-bottom: 10px; width: 50%;"
		},
		{
			"div.title",
			"Title",
			"padding-top: 0.4em; padding-bottom: 0.4em; font-size: 120%; font-weight: bold; text-align: center;"
		},
		{
			"div.text-line",
			"Line with text",
			"padding-top: 0.4em;"
		},
		{
			"div.blank-line",
			"Blank line",
			"padding-top: 0;"
		},
		{
			"span.device-id",
			"Device ID",
			"font-size: 120%; font-weight: bold;"
		},
		{
			"span.access-code",
			"Access Code",
			"font-size: 130%; font-weight: bold;"
		},
		{
			"div.input-form",
			"Input Form",
			"padding-top: 0; padding-bottom: 20em;"
		},
		{
			"div.user-detail-title",
			"User Detail Field Title",
			"font-weight: bold; padding-top: 1em; padding-bottom: 0.2em;"
		},
		{
			"input.user-detail-input",
			"User Detail Field Input",
			"width: 90%; padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em;"
		},
		{
			"#input-access-code",
			"Input Access Code box",
			"width: 90%; margin-top: 0.3em; font-size: 140%; padding-left: 0.5em; padding-right: 0.5em;"
		},
		{
			"#input-device-id",
			"Input Device ID box",
			"width: 90%; padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; font-size: 120%;"
		},
		{
			"div.button-block",
			"Button block",
			"position: absolute; right: 5%;"
		},
		{
			"#submit-button",
			"Submit button",
			"margin-top: 0.8em; color: #fff; background-color: PrimaryColor; height: 36px; line-height: 36px; padding: 0 2rem; text-align: center; vertical-align: middle; letter-spacing: .5px; border: none; border-radius: 2px; text-transform: uppercase;"
		},
		{
			"#submit-button:focus",
			"Submit button (focused)",
			"outline: 0;"
		},
		{
			"div.user-block",
			"Users List Block",
			"background-color: AnnotationItemBackgroundColor; box-shadow: 0 1px 2px rgba(0,0,0,0.2); border-radius: 2px; border-bottom: 1px hidden #fff; margin: 0 0 10px 0; padding-top: 8px; padding-bottom: 8px; padding-left: 8px; padding-right: 8px"
		},
		{
			"div.user-date",
			"Users List Date",
			"width: 100%; text-align: right; font-weight:normal; font-size: 90%; color: gray; margin-top: 0.5em; padding-right: 12px;"
		}
	};
}
