package org.renvaren.app.lib.common.model;

import java.util.List;

import org.renvaren.app.lib.common.util.StringUtils;

/*
 * Simple object for holding a text label with optional subtitle. */
public class TitledText {

	private String title;
	private String subtitle;	// optional

	public TitledText(String text) {
		// Text without "|", or text starting with "|", is used whole as both title and subtitle.
		if ((! text.contains("|")) || (text.startsWith("|"))) {
			title = text;
			subtitle = text;
		}
		else {
			List<String> parts = StringUtils.split(text, '|');
			title = parts.get(0).trim();
			// For "Title|" the subtitle stays null, unless the split keeps an empty trailing part.
			if (parts.size() > 1)
				subtitle = parts.get(1).trim();
		}
	}
}
