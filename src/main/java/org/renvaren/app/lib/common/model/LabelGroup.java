/*
 * An ordered group of labels. addLabel wraps the text in a TitledText, appends it and returns it.
 */
package org.renvaren.app.lib.common.model;

import java.util.ArrayList;
import java.util.List;

/*
 * A simple collection of related labels. */
public class LabelGroup {

	private List<TitledText> labels;

	public LabelGroup() {
		labels = new ArrayList<TitledText>();
	}

	public TitledText addLabel(String label) {
		TitledText obj = new TitledText(label);
		labels.add(obj);
		return obj;
	}

}
