package org.renvaren.app.lib.common.model;

import org.renvaren.app.lib.common.base.BaseObject;

/*
 * A base class that has an "enabled" property. */
public class Toggleable extends BaseObject implements SettingsSource {

	/**
	 * New objects start enabled and stay so until setEnabled(false) is called.
	 */
	private boolean enabled = true;

	public Toggleable() { }

	public void setEnabled(boolean state) { enabled = state; }
	public boolean isEnabled() { return enabled; }
}
