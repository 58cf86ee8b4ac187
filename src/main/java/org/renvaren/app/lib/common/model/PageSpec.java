package org.renvaren.app.lib.common.model;

/*
 * A page specification object that defines the name and dimensions (i.e. width and
 * height) of a page. */
public class PageSpec {

	private String name;
	private int x, y, width, height;

	/**
	 * Name and size stay unset, so width and height are 0 and name is null until they are set.
	 */
	public PageSpec() {
		x = y = 0;
	}

	public PageSpec(String name, int width, int height) {
		x = y = 0;
		setName(name);
		this.width = width;
		this.height = height;
	}

	public void setName(String name) { this.name = name; }
	public void setWidth(int width) { this.width = width; }
	public void setHeight(int height) { this.height = height; }

}
