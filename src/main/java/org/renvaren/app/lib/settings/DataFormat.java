package org.renvaren.app.lib.settings;

/* --------------------------------------------------------------------------------------------
 * DataFormat enum: format of the dictionary data
 * --------------------------------------------------------------------------------------------
 */
public enum DataFormat {
    LIFT
}
