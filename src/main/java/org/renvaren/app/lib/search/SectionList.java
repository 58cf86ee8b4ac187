package org.renvaren.app.lib.search;

import java.util.ArrayList;

/* --------------------------------------------------------------------------------------------
 * SectionList class
 * --------------------------------------------------------------------------------------------
 */
public class SectionList extends ArrayList<Section> {
}
