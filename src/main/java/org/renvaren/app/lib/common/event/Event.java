package org.renvaren.app.lib.common.event;

/*
 * An event passed from a dispatcher to its children. */
public class Event {

}
