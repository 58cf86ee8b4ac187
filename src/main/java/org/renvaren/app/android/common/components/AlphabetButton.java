package org.renvaren.app.android.common.components;

import android.content.Context;
import android.widget.Button;

/**
 * A button holding one letter of an alphabet; its text goes into a search box when pressed.
 */
public class AlphabetButton extends Button {

	public AlphabetButton(Context context) {
		super(context);
	}
}
