package org.renvaren.app.lib.common.model;

/*
 * Kind of a record; for an audio source, where its files are found. */
public enum RecordType {
	NONE,
	ASSETS,
	DOWNLOAD,
	EXPANSION_FILE,
	FOLDER
}
