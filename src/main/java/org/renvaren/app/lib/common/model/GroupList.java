/*
 * A list of label groups. addGroup creates an empty group, appends it at the end and returns it
 * for the caller to fill.
 */
package org.renvaren.app.lib.common.model;

import java.util.ArrayList;

/*
 * A list of label groups. */
@SuppressWarnings("serial")
public class GroupList extends ArrayList<LabelGroup> {

	public GroupList() {
		super();
	}

	public LabelGroup addGroup() {
		LabelGroup group = new LabelGroup();
		add(group);
		return group;
	}
}
