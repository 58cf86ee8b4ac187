/*
 * Supplies the lexicon list's rows to RowAdapter, which calls getTitle and getSubtitle for each
 * row it binds and styles them with the two keys built in the constructor.
 */
package org.renvaren.app.android.dictionary.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.lib.common.language.Language;
import org.renvaren.app.lib.search.Dictionary;
import org.renvaren.app.lib.search.Entry;
import org.renvaren.app.lib.search.WordEntry;

/**
 * Rows of the lexicon list: the headword as title and the glosses, in the default analysis
 * language, as subtitle.
 */
public class EntryListAdapter extends RowAdapter<Entry> {

	public EntryListAdapter(Activity activity, Dictionary dictionary, Language language, List<Entry> entries, String filterText) {
		// The title style key follows the list language's code and the subtitle key the analysis
		// language's code.
		super(activity, dictionary, entries, "ui.list-item-title-" + language.getCode(),
				"ui.list-item-subtitle-" + dictionary.getLanguages().getAnalysisLanguage().getCode());
	}

	@Override
	protected String getTitle(Entry entry) {
		return entry.getLexicalForm().getText();
	}

	@Override
	protected String getSubtitle(Entry entry) {
		Language language = dictionary.getLanguages().getAnalysisLanguage();
		// Senses whose gloss is empty are skipped, so glosses "dog", "" and "hound" give "dog;
		// hound", and an entry with no senses gets an empty subtitle.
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
