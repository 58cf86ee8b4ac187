package org.renvaren.app.lib.common.fonts;

/*
 * Font settings of the access screens. */
public class FontSettings {

	public FontSettings() { }
}
