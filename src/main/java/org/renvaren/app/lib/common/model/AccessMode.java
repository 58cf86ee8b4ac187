/*
 * Maps each access mode to a short name so stored text can be turned back into a mode. The static
 * block fills the lookup from every constant once, when the enum class is first initialized.
 */
package org.renvaren.app.lib.common.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/*
 * Specifies how device users may access this publication. */

public enum AccessMode {
	ANY_DEVICE("any"),
	RESTRICTED_DEVICES("restricted"),
	CODE_REQUIRED("code");

	private static final Map<String, AccessMode> byName = new HashMap<String, AccessMode>();
	static {
		for (AccessMode mode : EnumSet.allOf(AccessMode.class))
			byName.put(mode.getName(), mode);
	}

	private String name;

	AccessMode(String name) {
		this.name = name;
	}

	/**
	 * Exact, case-sensitive match against the names. A null or unknown name yields null, so "Any"
	 * returns null.
	 */
	public static AccessMode fromName(String name) {
		return ((name != null) ? byName.get(name) : null);
	}

	public String getName() { return name; }
}
