package org.renvaren.app.lib.common.config.session;

/*
 * Data kept for one run of the app. */
public class SessionData {

}
