package org.renvaren.app.android.dictionary.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.android.common.TextStyler;
import org.renvaren.app.lib.search.Dictionary;
import org.renvaren.app.lib.search.Entry;
import org.renvaren.app.lib.search.Index;
import org.renvaren.app.lib.search.IndexEntry;

/**
 * Rows of an index list: the word as title and the headwords of its entries as subtitle.
 */
public class IndexAdapter extends BaseAdapter {

	private final Activity activity;
	private final Dictionary dictionary;
	private final List<IndexEntry> entries;
	private final String titleKey;
	private final String subtitleKey;
	private Typeface titleTypeface;
	private Typeface subtitleTypeface;

	public IndexAdapter(Activity activity, Dictionary dictionary, Index index, List<IndexEntry> entries, String prefix) {
		this.activity = activity;
		this.dictionary = dictionary;
		this.entries = entries;
		titleKey = "ui.list-item-title-" + index.getCollator().getId();
		subtitleKey = "ui.list-item-subtitle-" + dictionary.getMainCollation().getId();
	}

	public void setTitleTypeface(Typeface typeface) {
		titleTypeface = typeface;
	}

	public void setSubtitleTypeface(Typeface typeface) {
		subtitleTypeface = typeface;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (convertView != null) ? (LinearLayout) convertView : EntryListAdapter.createRow(activity);
		IndexEntry indexEntry = entries.get(position);
		TextView title = (TextView) row.getChildAt(0);
		TextView subtitle = (TextView) row.getChildAt(1);
		title.setText(indexEntry.getWord());
		List<String> headwords = new ArrayList<String>();
		for (Entry entry : indexEntry.getEntries()) {
			headwords.add(entry.getLexicalForm().getText());
		}
		subtitle.setText(String.join(", ", headwords));
		TextStyler.INSTANCE.applyStyle(dictionary, title, titleKey, titleTypeface);
		TextStyler.INSTANCE.applyStyle(dictionary, subtitle, subtitleKey, subtitleTypeface);
		return row;
	}
}
