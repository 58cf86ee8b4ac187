package org.renvaren.app.android.dictionary.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.android.common.TextStyler;
import org.renvaren.app.lib.common.language.Language;
import org.renvaren.app.lib.search.Dictionary;
import org.renvaren.app.lib.search.Entry;
import org.renvaren.app.lib.search.WordEntry;

/**
 * Rows of the lexicon list: the headword as title and the glosses, in the default analysis
 * language, as subtitle.
 */
public class EntryListAdapter extends BaseAdapter {

	private final Activity activity;
	private final Dictionary dictionary;
	private final List<Entry> entries;
	private final String titleKey;
	private final String subtitleKey;
	private Typeface titleTypeface;
	private Typeface subtitleTypeface;

	public EntryListAdapter(Activity activity, Dictionary dictionary, Language language, List<Entry> entries, String filterText) {
		this.activity = activity;
		this.dictionary = dictionary;
		this.entries = entries;
		titleKey = "ui.list-item-title-" + language.getCode();
		subtitleKey = "ui.list-item-subtitle-" + dictionary.getLanguages().getAnalysisLanguage().getCode();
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
		LinearLayout row = (convertView != null) ? (LinearLayout) convertView : createRow(activity);
		Entry entry = entries.get(position);
		TextView title = (TextView) row.getChildAt(0);
		TextView subtitle = (TextView) row.getChildAt(1);
		title.setText(entry.getLexicalForm().getText());
		subtitle.setText(getGlosses(entry));
		TextStyler.INSTANCE.applyStyle(dictionary, title, titleKey, titleTypeface);
		TextStyler.INSTANCE.applyStyle(dictionary, subtitle, subtitleKey, subtitleTypeface);
		return row;
	}

	/**
	 * A list row: a title over a subtitle.
	 */
	static LinearLayout createRow(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		int padding = Math.round(8 * density);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(Math.round(16 * density), padding, padding, padding);
		row.addView(new TextView(context));
		row.addView(new TextView(context));
		return row;
	}

	private String getGlosses(Entry entry) {
		Language language = dictionary.getLanguages().getAnalysisLanguage();
		List<String> glosses = new ArrayList<String>();
		for (WordEntry sense : entry.getSenses()) {
			String gloss = sense.getGloss(language);
			if (!gloss.isEmpty()) {
				glosses.add(gloss);
			}
		}
		return String.join("; ", glosses);
	}
}
