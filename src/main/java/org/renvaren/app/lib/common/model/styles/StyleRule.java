package org.renvaren.app.lib.common.model.styles;

import java.util.HashMap;
import java.util.Map;

/*
 * A named CSS rule, with its properties read from "prop: value; prop: value". */
public class StyleRule {

	private String name;
	private String description;
	private Map<String, String> properties;
	private boolean builtIn;

	public StyleRule(String name, String description, String css) {
		this.name = name;
		this.description = description;
		properties = new HashMap<String, String>();
		for (String declaration : css.split(";")) {
			int colon = declaration.indexOf(':');
			if (colon > 0)
				properties.put(declaration.substring(0, colon).trim(), declaration.substring(colon + 1).trim());
		}
	}

	public String getName() { return name; }
	public boolean hasProperty(String property) { return properties.containsKey(property); }
	/**
	 * Null when the rule does not declare the property.
	 */
	public String getProperty(String property) { return properties.get(property); }
	public void setBuiltIn(boolean builtIn) { this.builtIn = builtIn; }
}
