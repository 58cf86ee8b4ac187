/*
 * Turns a list of items into two-line ListView rows: subclasses give each item's title and
 * subtitle text, and getView builds or reuses a row, fills it and styles it. Style keys are fixed
 * at construction, while typefaces may be set later and reach rows on their next bind.
 */
package org.renvaren.app.android.dictionary.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.renvaren.app.android.common.TextStyler;
import org.renvaren.app.lib.search.Dictionary;

/**
 * Rows of a list page: a title over a subtitle, each styled from its style key.
 */
public abstract class RowAdapter<T> extends BaseAdapter {

	protected final Dictionary dictionary;
	private final Activity activity;
	private final List<T> items;
	private final String titleKey;
	private final String subtitleKey;
	/**
	 * Null until set; applyStyle gets whatever value is here when a row is bound.
	 */
	private Typeface titleTypeface;
	private Typeface subtitleTypeface;

	protected RowAdapter(Activity activity, Dictionary dictionary, List<T> items, String titleKey, String subtitleKey) {
		this.activity = activity;
		this.dictionary = dictionary;
		this.items = items;
		this.titleKey = titleKey;
		this.subtitleKey = subtitleKey;
	}

	protected abstract String getTitle(T item);

	protected abstract String getSubtitle(T item);

	public void setTitleTypeface(Typeface typeface) {
		titleTypeface = typeface;
	}

	public void setSubtitleTypeface(Typeface typeface) {
		subtitleTypeface = typeface;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is taken to be a row built below, a LinearLayout whose first two
		// children are the title and subtitle TextViews.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			float density = activity.getResources().getDisplayMetrics().density;
			// Padding is given in dp, so at density 2 the left side gets 32 px and the other sides
			// 16 px.
			int padding = Math.round(8 * density);
			row = new LinearLayout(activity);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(Math.round(16 * density), padding, padding, padding);
			row.addView(new TextView(activity));
			row.addView(new TextView(activity));
		}
		T item = items.get(position);
		TextView title = (TextView) row.getChildAt(0);
		TextView subtitle = (TextView) row.getChildAt(1);
		title.setText(getTitle(item));
		subtitle.setText(getSubtitle(item));
		// Styles are applied on every bind, not only when the row is created, so a recycled row
		// and a colour change redrawn through notifyDataSetChanged both show the current style.
		TextStyler.INSTANCE.applyStyle(dictionary, title, titleKey, titleTypeface);
		TextStyler.INSTANCE.applyStyle(dictionary, subtitle, subtitleKey, subtitleTypeface);
		return row;
	}
}
