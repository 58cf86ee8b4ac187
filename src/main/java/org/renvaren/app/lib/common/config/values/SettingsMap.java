package org.renvaren.app.lib.common.config.values;

import org.renvaren.app.lib.common.model.StringMap;

/*
 * The values shown on the settings screen, by key. */
@SuppressWarnings("serial")
public class SettingsMap extends StringMap {

}
