/*
 * Checks that a ChildDispatcher hands an event to its children in the order children() returns
 * them, and only while both isActive and the enabled flag of the settings it returns allow it. The
 * anonymous dispatcher reads the test's active field and Toggleable, and each child records its
 * name in calls.
 */
package org.renvaren.app.lib.common.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.renvaren.app.lib.common.model.SettingsSource;
import org.renvaren.app.lib.common.model.Toggleable;

public class ChildDispatcherTest {

	private final List<String> calls = new ArrayList<String>();
	private final Toggleable toggle = new Toggleable();
	/**
	 * Read by the dispatcher's isActive, so a test can switch dispatching off between calls.
	 */
	private boolean active = true;

	private Child child(final String name) {
		return new Child() {
			public void handle(Event e) { calls.add(name); }
		};
	}

	private final ChildDispatcher dispatcher = new ChildDispatcher() {
		protected boolean isActive() { return active; }
		protected SettingsSource settings() { return toggle; }
		// A new list of three recording children is built on each call. The order a, b, c is the
		// order expected in calls.
		public Iterable<Child> children() { return Arrays.asList(child("a"), child("b"), child("c")); }
	};

	@Test
	public void dispatchesInOrderOnlyWhenActiveAndEnabled() {
		dispatcher.dispatch(new Event());
		assertEquals(Arrays.asList("a", "b", "c"), calls);

		calls.clear();
		active = false;
		dispatcher.dispatch(new Event());
		// While inactive, no child is called.
		assertEquals(0, calls.size());

		active = true;
		toggle.setEnabled(false);
		dispatcher.dispatch(new Event());
		// Active again but with the settings disabled, still no child is called.
		assertEquals(0, calls.size());
	}
}
