package org.renvaren.app.lib.common.model;

/*
 * How a configuration item gets its value. */
public enum ConfigMode {
	MANUAL
}
