package org.renvaren.app.lib.common.model;

import java.util.ArrayList;

/*
 * A list of arbitrary objects. */
@SuppressWarnings("serial")
public class ObjectList extends ArrayList<Object> {

}
