/*
 * Supplies the index list's rows to RowAdapter: one row for each IndexEntry, titled with its word.
 */
package org.renvaren.app.android.dictionary.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.lib.search.Dictionary;
import org.renvaren.app.lib.search.Entry;
import org.renvaren.app.lib.search.Index;
import org.renvaren.app.lib.search.IndexEntry;

/**
 * Rows of an index list: the word as title and the headwords of its entries as subtitle.
 */
public class IndexAdapter extends RowAdapter<IndexEntry> {

	public IndexAdapter(Activity activity, Dictionary dictionary, Index index, List<IndexEntry> entries, String prefix) {
		// The title is styled by the index's collator id, the subtitle by the dictionary's main
		// collation id.
		super(activity, dictionary, entries, "ui.list-item-title-" + index.getCollator().getId(),
				"ui.list-item-subtitle-" + dictionary.getMainCollation().getId());
	}

	@Override
	protected String getTitle(IndexEntry indexEntry) {
		return indexEntry.getWord();
	}

	@Override
	protected String getSubtitle(IndexEntry indexEntry) {
		// Headwords are joined in the entries' order with a comma, so two entries give e.g. "run,
		// ran", and an item with no entries gets an empty subtitle.
		List<String> headwords = new ArrayList<String>();
		for (Entry entry : indexEntry.getEntries()) {
			headwords.add(entry.getLexicalForm().getText());
		}
		return String.join(", ", headwords);
	}
}
