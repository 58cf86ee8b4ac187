package org.renvaren.app.lib.common.config.style;

/*
 * A colour variant of the theme, such as "Normal", "Sepia" or "Dark". */
public class Variant {

	private String name;

	public Variant(String name) {
		this.name = name;
	}

	public String getName() { return name; }
}
