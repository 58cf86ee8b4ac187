package org.renvaren.app.android.common.components;

/**
 * Told when the user taps a link in a content view.
 */
public interface ContentViewListener {
	void onLinkClicked(String url);
}
