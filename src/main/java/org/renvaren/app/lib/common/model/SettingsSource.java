package org.renvaren.app.lib.common.model;

/*
 * Something that can switch a feature on or off. */
public interface SettingsSource {

	boolean isEnabled();
}
