/*
 * Shows the dictionary's entries as a list filtered by a typed prefix and reports the id of a
 * tapped entry to the host activity. loadContent creates the matched list, sets up the views and
 * runs filterEntries with an empty filter so that every entry is shown. filterEntries rebuilds
 * matchedEntries and passes either the full or the matched list to showEntries. showEntries
 * attaches a fresh styled adapter and the click handler. The host activity must implement
 * OnEntrySelectedListener, which onAttach checks.
 */
package org.renvaren.app.android.dictionary.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.android.dictionary.adapter.EntryListAdapter;
import org.renvaren.app.lib.common.sorting.Collation;
import org.renvaren.app.lib.search.Entry;
import org.renvaren.app.lib.search.Index;

public class LexiconListFragment extends BaseListFragment {

	private OnEntrySelectedListener listener;
	private List<Entry> matchedEntries;

	/**
	 * The NewApi lint warning is suppressed because the one call needing API 16,
	 * setFastScrollAlwaysVisible, sits behind a version check below.
	 */
	@SuppressLint("NewApi")
	private void showEntries(List<Entry> entries, String text) {
		// A new adapter is built on every call with the filter text, so each filter run replaces
		// the list contents instead of updating them.
		EntryListAdapter adapter = new EntryListAdapter(getActivity(), getDictionary(), getDictionary().getLexiconLanguage(), entries, text);

		setAdapter(adapter);

		Typeface titleTf = getTextStyler().getTypeface(getActivity(), getDictionary(), getTitleStyleKey());
		Typeface subtitleTf = getTextStyler().getTypeface(getActivity(), getDictionary(), getSubtitleStyleKey());

		adapter.setTitleTypeface(titleTf);
		adapter.setSubtitleTypeface(subtitleTf);

		prepareListView();
		listView.setFastScrollEnabled(false);
		listView.setAdapter(adapter);
		listView.setFastScrollEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			listView.setFastScrollAlwaysVisible(true);
		}

		setItemClickListener();

		adapter.notifyDataSetChanged();
	}

	private void setItemClickListener() {
		if (listView != null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					beforeItemSelected();

					if (getActivity() != null) {
						int selectedEntryIndex;
						// With a non-empty filter, the row position is mapped to the matched
						// entry's id. With an empty filter, matchedEntries stays empty after
						// clear, so the position itself is passed on; it indexes the full entry
						// list.
						if (matchedEntries.size() > 0) {
							selectedEntryIndex = matchedEntries.get(position).getId();
						} else {
							selectedEntryIndex = position;
						}
						listener.onEntrySelected(selectedEntryIndex);
					}
				}
			});
		}
	}

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 *
	 * @return A new instance of fragment LexiconListFragment.
	 */
	public static LexiconListFragment newInstance(Index index) {
		LexiconListFragment fragment = new LexiconListFragment();
		fragment.setIndex(index);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Attaching fails with a ClassCastException naming the activity unless the activity
			// implements OnEntrySelectedListener.
			listener = (OnEntrySelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnEntrySelectedListener");
		}
	}

	@Override
	protected Collation getCollator() {
		return BaseListFragment.getDefaultCollator();
	}

	@Override
	protected String getStyleKey() {
		return "lexicon";
	}

	@Override
	public void loadContent() {
		if (isDictionaryReady()) {
			// The matched list must exist before filterEntries runs, since filterEntries clears it.
			matchedEntries = new ArrayList<Entry>();

			setUpViews();

			filterEntries("");

			finishSetUp();
		}
	}

	@Override
	protected String getAlphabetStyleKey() {
		// Each style key ends in a suffix; for example, a collator id of "x" yields
		// "ui.alphabet-button-x".
		return "ui.alphabet-button-" + getCollator().getId();
	}

	@Override
	protected String getTitleStyleKey() {
		return "ui.list-item-title-" + getCollator().getId();
	}

	@Override
	protected String getSubtitleStyleKey() {
		return "ui.list-item-subtitle-" + getDictionary().getLanguages().getAnalysisLanguage().getCode();
	}

	@Override
	protected void filterEntries(String text) {
		// When the search box exists, its current text replaces the argument, so the empty string
		// passed by loadContent only counts without a search box.
		if (searchText != null) {
			text = searchText.getText().toString();
		}
		if (text != null) {
			int filterLength = text.length();

			List<Entry> allEntries = getDictionary().getEntries();

			matchedEntries.clear();
			// For the filter "ab" filterLength is 2, and only entries whose collation form starts
			// with those 2 characters, ignoring case, are kept.
			if (filterLength == 0) {
				showEntries(allEntries, "");
			} else {
				for (Entry item : allEntries) {
					String lexicalForm = item.getLexicalForm().getText();
					String collationForm = getDictionary().getLexiconLanguage().toCollationForm(lexicalForm);
					// Entries whose collation form is shorter than the filter are skipped, which
					// also keeps subSequence within range.
					if (filterLength <= collationForm.length()) {
						if (text.equalsIgnoreCase(
								(String) collationForm.subSequence(0, filterLength))) {
							matchedEntries.add(item);
						}
					}
				}
				showEntries(matchedEntries, text);
			}

			// A pending selection is applied once and then reset to -1, so later filter runs leave
			// the scroll position alone.
			if (pendingSelection >= 0) {
				listView.setSelection(pendingSelection);
				pendingSelection = -1;
			}
		}
	}

	public interface OnEntrySelectedListener {
		void onEntrySelected(int index);
	}

}
