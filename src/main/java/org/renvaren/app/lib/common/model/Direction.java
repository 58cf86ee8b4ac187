/*
 * Converts between text directions and their short codes.
 */
package org.renvaren.app.lib.common.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/*
 * Text direction. */

public enum Direction {
	LEFT_TO_RIGHT("LTR"),
	RIGHT_TO_LEFT("RTL");

	private static final Map<String, Direction> byCode = new HashMap<String, Direction>();
	static {
		for (Direction direction : EnumSet.allOf(Direction.class))
			byCode.put(direction.getCode(), direction);
	}

	private String code;

	Direction(String code) {
		this.code = code;
	}

	/**
	 * First tries an exact match on "LTR" or "RTL", then accepts "rtl" in any case. Every other
	 * input, including null, falls back to LEFT_TO_RIGHT, so the result is never null. For
	 * example, "Rtl" gives RIGHT_TO_LEFT and "xyz" gives LEFT_TO_RIGHT.
	 */
	public static Direction fromCode(String code) {
		Direction direction = ((code != null) ? byCode.get(code) : null);
		if (direction == null) {
			if ((code != null) && code.equalsIgnoreCase("rtl"))
				direction = RIGHT_TO_LEFT;
			else
				direction = LEFT_TO_RIGHT;
		}
		return direction;
	}

	public String getCode() { return code; }
}
