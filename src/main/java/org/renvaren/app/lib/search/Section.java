package org.renvaren.app.lib.search;

/* --------------------------------------------------------------------------------------------
 * Section class: a part of a word entry (an example or a note)
 * --------------------------------------------------------------------------------------------
 */
public class Section {
}
