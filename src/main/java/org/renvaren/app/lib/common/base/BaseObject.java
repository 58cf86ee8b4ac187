package org.renvaren.app.lib.common.base;

/*
 * Common base of library objects. */
public class BaseObject {

}
