package org.renvaren.app.lib.common.model;

/*
 * Whether audio files are downloaded without asking. */
public enum AutoDownloadSetting {
	AUTOMATIC("automatic"),
	AUTOMATIC_IF_WIFI("automatic-if-wifi"),
	ALWAYS_PROMPT("always-prompt");

	private String value;

	AutoDownloadSetting(String value) {
		this.value = value;
	}

	public String getValue() { return value; }

	/**
	 * A null or unknown value gives ALWAYS_PROMPT.
	 */
	public static AutoDownloadSetting fromValue(String value) {
		for (AutoDownloadSetting setting : values()) {
			if (setting.value.equals(value))
				return setting;
		}
		return ALWAYS_PROMPT;
	}
}
