/*
 * A named, ordered list of page specifications. addPage appends a blank PageSpec with x and y at
 * zero and returns it for the caller to size.
 */
package org.renvaren.app.lib.common.model;

import java.util.ArrayList;

/*
 * A named set of page specifications. */
@SuppressWarnings("serial")
public class Section extends ArrayList<PageSpec> {

	private String name;

	public Section(String name) {
		super();
		this.name = name;
	}

	public String getName() { return name; }

	public PageSpec addPage() {
		PageSpec spec = new PageSpec();
		add(spec);
		return spec;
	}
}
