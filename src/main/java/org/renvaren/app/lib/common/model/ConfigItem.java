/*
 * Holds one configuration entry: a key, a default, a mode, a current value and a list of options.
 * A new item starts in manual mode with an empty value and no options.
 */
package org.renvaren.app.lib.common.model;

/*
 * Configuration item. */
public class ConfigItem {

	private String key;
	private String defaultValue;

	private ConfigMode mode;
	private String value;
	private ObjectList options;

	public ConfigItem() {
		key = null;
		value = defaultValue = null;
		mode = ConfigMode.MANUAL;
		value = "";
		options = new ObjectList();
	}

	public void setValue(String value) { this.value = value; }
	public void setMode(ConfigMode mode) { this.mode = mode; }
}
