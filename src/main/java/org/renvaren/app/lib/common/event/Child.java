package org.renvaren.app.lib.common.event;

/*
 * An object that receives the events of a ChildDispatcher. */
public interface Child {

	void handle(Event e);
}
