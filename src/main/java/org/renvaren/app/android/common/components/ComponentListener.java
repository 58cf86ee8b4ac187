package org.renvaren.app.android.common.components;

/**
 * Told by a component when it wants to close or when the styles it shows have changed.
 */
public interface ComponentListener {
	void onCloseRequested();

	void onStylesChanged();
}
