package org.renvaren.app.lib.common.model;

import java.util.ArrayList;

/*
 * A list of Section objects. A Section object is, in turn, a series of PageSpec
 * objects. */
@SuppressWarnings("serial")
public class SectionList extends ArrayList<Section> {

	public SectionList() {
		super();
	}

	/**
	 * Duplicate names are allowed, and findSection returns the first one added.
	 */
	public Section addSection(String name) {
		Section section = new Section(name);
		add(section);
		return section;
	}

	public Section findSection(String name) {
		Section result = null;
		for (Section section : this) {
			// Every section must have a non-null name, or this call throws. The match is
			// case-sensitive.
			if (section.getName().equals(name)) {
				result = section;
				break;
			}
		}
		return result;
	}
}
