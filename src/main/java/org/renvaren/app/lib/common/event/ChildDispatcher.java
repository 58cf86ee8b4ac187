package org.renvaren.app.lib.common.event;

import org.renvaren.app.lib.common.model.SettingsSource;

/*
 * An object that can dispatch events to one or more child objects. */
public abstract class ChildDispatcher {

	protected abstract boolean isActive();

	protected abstract SettingsSource settings();
	/**
	 * Events pass only when the subclass reports itself active and its settings are enabled;
	 * either one false makes dispatch a no-op.
	 */
	private boolean isEnabled() { return isActive() && settings().isEnabled(); }

	public abstract Iterable<Child> children();

	public void dispatch(Event e) {
		if (isEnabled()) {
			// Children receive the event in the order the iterable yields them.
			for (Child c : children())
				c.handle(e);
		}
	}
}
