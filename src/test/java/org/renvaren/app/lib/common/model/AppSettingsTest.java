/*
 * Checks what a new AppSettings holds by default: access mode, access code length and algorithm, a
 * generated access code, and the default style sheet with some of its rules.
 */
package org.renvaren.app.lib.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.renvaren.app.lib.common.model.styles.StyleRule;

public class AppSettingsTest {

	@Test
	public void accessSettings() {
		AppSettings settings = new AppSettings();
		assertEquals(AccessMode.ANY_DEVICE, settings.getAccessMode());
		assertEquals(8, settings.getAccessCodeLength());
		assertEquals("B", settings.getSettings().getString("access-code-algorithm"));

		String code = settings.getGeneratedCode();
		// The generated code is four digits with no leading zero, from 1000 to 9999. The next line
		// shows it stays the same on later calls.
		assertTrue(code.matches("[1-9][0-9]{3}"));
		assertEquals(code, settings.getGeneratedCode());

		assertFalse(settings.hasAccessCode());
		settings.setDeviceId("device-1");
		// A new AppSettings has no access code. Setting a device id is enough for hasAccessCode to
		// turn true.
		assertTrue(settings.hasAccessCode());
	}

	@Test
	public void defaultCssRules() {
		AppSettings settings = new AppSettings();
		// The default style sheet has 20 rules.
		assertEquals(20, settings.getStyleSheet().size());
		StyleRule submit = settings.getStyleSheet().find("#submit-button");
		assertEquals("PrimaryColor", submit.getProperty("background-color"));
		assertEquals("0 2rem", submit.getProperty("padding"));
		assertEquals("normal", settings.getStyleSheet().find("div.user-date").getProperty("font-weight"));
		assertFalse(submit.hasProperty("font-size"));
		// find returns null for a selector that has no rule, rather than an empty one.
		assertNull(settings.getStyleSheet().find("body"));
	}
}
