package org.renvaren.app.android.dictionary.font;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import org.renvaren.app.android.common.ui.textsize.TextSizeListener;
import org.renvaren.app.android.common.util.ColorParser;
import org.renvaren.app.lib.search.Dictionary;

/**
 * The font size control: a popup over the given view holding a slider from the minimum to the
 * maximum size. Each change goes to the activity's TextSizeListener.onFontSizeChanged, and
 * closing the popup to its onTextAppearanceChanged.
 */
public class FontSizeHelper {

	private final Activity activity;
	private final Dictionary dictionary;
	private final View view;
	private int fontSize;
	private int minFontSize;
	private int maxFontSize;

	public FontSizeHelper(Activity activity, Dictionary dictionary, View view) {
		this.activity = activity;
		this.dictionary = dictionary;
		this.view = view;
	}

	public void setFontSize(int size) {
		fontSize = size;
	}

	public void setMinFontSize(int size) {
		minFontSize = size;
	}

	public void setMaxFontSize(int size) {
		maxFontSize = size;
	}

	/**
	 * Shows the control at the top of the view.
	 * @param y - the offset from the top
	 */
	public void show(int y) {
		final TextSizeListener listener = (TextSizeListener) activity;
		// The slider counts from 0, so its position is the size less the minimum.
		SeekBar seekBar = new SeekBar(activity);
		seekBar.setMax(maxFontSize - minFontSize);
		seekBar.setProgress(fontSize - minFontSize);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				fontSize = minFontSize + progress;
				listener.onFontSizeChanged(fontSize);
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		PopupWindow popup = new PopupWindow(seekBar, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(ColorParser.createColorDrawable(
				dictionary.getStyles().getStyleProperty("ui.dialog", "background-color"), Color.WHITE));
		popup.setOutsideTouchable(true);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				listener.onTextAppearanceChanged();
			}
		});
		popup.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
	}
}
