package org.renvaren.app.android.common.ui.textsize;

/**
 * Told when the text size or the text appearance changes.
 */
public interface TextSizeListener {
	void onFontSizeChanged(int size);

	void onTextAppearanceChanged();
}
