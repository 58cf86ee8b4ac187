package org.renvaren.app.lib.common.model;

/*
 * Object for holding a name and a pair of values. */
public class Holder {

	/**
	 * Every field starts as null.
	 */
	private String name = null;
	private String first = null;
	private String second = null;

	public Holder() { }

	public void setFirst(String first) { this.first = first; }
}
