/*
 * Maps screen orientations to lowercase names. The static block builds the lookup from each
 * constant when the enum is first loaded.
 */
package org.renvaren.app.lib.common.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/*
 * Screen orientation. */
public enum Orientation {
	PORTRAIT("portrait"),
	LANDSCAPE("landscape");

	private static final Map<String, Orientation> byName = new HashMap<String, Orientation>();
	static {
		for (Orientation orientation : EnumSet.allOf(Orientation.class))
			byName.put(orientation.getName(), orientation);
	}

	private String name;

	Orientation(String name) {
		this.name = name;
	}

	/**
	 * Case-sensitive: both "Portrait" and null return null.
	 */
	public static Orientation fromName(String name) {
		return ((name != null) ? byName.get(name) : null);
	}

	public String getName() { return name; }
}
