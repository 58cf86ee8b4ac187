package org.renvaren.app.lib.common.model.styles;

import java.util.ArrayList;
import java.util.List;

/*
 * A list of style rules, with headings that group them. */
@SuppressWarnings("serial")
public class StyleSheet extends ArrayList<StyleRule> {

	private List<String> headings;

	public StyleSheet() {
		headings = new ArrayList<String>();
	}

	public StyleRule addStyle(String name, String description, String css, String extra) {
		StyleRule rule = new StyleRule(name, description, css);
		add(rule);
		return rule;
	}

	/**
	 * A heading is kept apart from the rules.
	 */
	public void addHeading(String text) { headings.add(text); }

	/**
	 * The first rule with the name, or null.
	 */
	public StyleRule find(String name) {
		for (StyleRule rule : this) {
			if (rule.getName().equals(name))
				return rule;
		}
		return null;
	}
}
