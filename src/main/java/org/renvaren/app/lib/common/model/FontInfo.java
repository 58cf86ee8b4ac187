/*
 * Holds a font's family and the file paths for its regular, italic and bold faces, along with a
 * size and a weight. A new instance has size 100, weight 0 and no face paths.
 */
package org.renvaren.app.lib.common.model;

import org.renvaren.app.lib.common.util.StringUtils;

/*
 * A font family specification. */
public class FontInfo {

	private String family, regularPath, italicPath, boldPath;
	private String path;
	private int size;
	private int weight;

	public FontInfo() {
		family = null;
		path = "";
		size = 100;
		weight = 0;
	}

	public String getFamily() { return path; }
	public void setFamily(String family) { this.path = family; }
	/**
	 * The flag picks which face the path belongs to. True stores the bold path; false stores the
	 * regular one, the same slot that setPath(String) writes.
	 */
	public void setPath(String path, boolean bold) { if (bold) boldPath = path; else regularPath = path; }

	public String getRegularPath() { return regularPath; }
	public void setPath(String path) { regularPath = path; }

	public String getItalicPath() { return italicPath; }
	public void setItalicPath(String path) { italicPath = path; }

	public boolean hasBoldPath() { return StringUtils.isNotEmpty(boldPath); }
	public String getBoldPath() { return boldPath; }
}
