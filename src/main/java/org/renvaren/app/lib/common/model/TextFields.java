/*
 * Holds six text fields that are never null after the constructor or the shown setters. The
 * constructor sets each field to "", and each setter replaces null with "", so setFirst(null)
 * leaves first as "".
 */
package org.renvaren.app.lib.common.model;

/*
 * Class for holding a set of text fields. */
public class TextFields {

	private String first;
	private String firstExtra;
	private String second;
	private String third;
	private String thirdExtra;
	private String fourth;

	public TextFields() {
		first = "";
		firstExtra = "";
		second = "";
		third = "";
		thirdExtra = "";
		fourth = "";
	}

	public void setFirst(String s) { first = (s != null) ? s : ""; }
	public void setSecond(String s) { second = (s != null) ? s : ""; }
	public void setThird(String s) { third = (s != null) ? s : ""; }
	public void setFourth(String s) { fourth = (s != null) ? s : ""; }
}
