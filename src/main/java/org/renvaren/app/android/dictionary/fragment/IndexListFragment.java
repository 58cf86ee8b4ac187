/*
 * Lists the entries of one index, chosen by a position in the arguments, and filters them by
 * matching the search text against each word's collation sort key. loadContent loads the index
 * through the cache on a background task if needed; the task's completion, or an already loaded
 * index, calls hideProgress, which runs filterEntries to build the adapter. matchingEntries and
 * allEntries are shared with the click handler, which turns a tapped row into a position in the
 * full list before reporting it to the activity.
 */
package org.renvaren.app.android.dictionary.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.android.common.TextStyler;
import org.renvaren.app.android.dictionary.DictionaryCache;
import org.renvaren.app.android.dictionary.ProgressDialog;
import org.renvaren.app.android.dictionary.adapter.IndexAdapter;
import org.renvaren.app.lib.common.sorting.Collation;
import org.renvaren.app.lib.search.Index;
import org.renvaren.app.lib.search.IndexEntry;

/**
 * The IndexListFragment class displays the entries of an index.
 */
public class IndexListFragment extends BaseListFragment {
	
	/**
	 * Creates a new index fragment.
	 * @param pos
	 * @return fragment
	 */
	public static IndexListFragment newInstance(int pos) {
		IndexListFragment indexFragment = new IndexListFragment();
		Bundle args = new Bundle();
		args.putInt("index-position", pos);
		indexFragment.setArguments(args);
		return indexFragment;
	}
	
	@SuppressLint("NewApi")
	private void displayResults(List<IndexEntry> displayedEntries, String prefix) {
		// The adapter receives the prefix along with the entries it shows.
		IndexAdapter adapter = new IndexAdapter(getActivity(), getDictionary(), getIndex(), displayedEntries, prefix);
		setAdapter(adapter);
		Typeface titleFontFace = TextStyler.INSTANCE.getTypeface(getActivity(), getDictionary(), getTitleStyleKey());
		Typeface subTitleFontFace = TextStyler.INSTANCE.getTypeface(getActivity(), getDictionary(), getSubtitleStyleKey());
		adapter.setTitleTypeface(titleFontFace);
		adapter.setSubtitleTypeface(subTitleFontFace);
		prepareListView();
    	// Fast scroll is turned off while the adapter is set and turned on again afterwards.
    	listView.setFastScrollEnabled(false);
    	listView.setAdapter(adapter);
    	listView.setFastScrollEnabled(true);
    	// Always-visible fast scroll is enabled only on API 16 and above.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
    		listView.setFastScrollAlwaysVisible(true);
    	}
    	setItemClickListener();
    	adapter.notifyDataSetChanged();
	}

	private void hideProgress() {
		if (progressDialog!= null) {
			progressDialog.dismiss();
		}
		hideLoadingMessage();
		// An empty prefix is passed, but filterEntries replaces it with the search box text
		// whenever a search box exists.
		filterEntries("");
	}
	
	private void setItemClickListener() {
		if (listView != null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					hideKeyboard();
					int itemPosition = position;
					Index currentIndex = dictionary.getIndex(getIndexPosition());
					if (currentIndex != null) {
						if (matchingEntries.size() > 0) {
							// A filtered row is mapped back to the full list. For example, with
							// matches [B, D] out of [A, B, C, D], tapping row 1 gives D and
							// reports position 3.
							IndexEntry indexEntry = matchingEntries.get(position);
							itemPosition = allEntries.indexOf(indexEntry);
						}
						indexListener.onIndexSelected(currentIndex, itemPosition);
					}
				}
			});
		}
	}
	
	private Index getIndex() {
		return (dictionary != null) ? dictionary.getIndex(getIndexPosition()) : null;
	}
	
	@Override
	protected String getCacheKey() {
		// Index position 2 gives the key "index2".
		return "index" + Integer.toString(getIndexPosition());
	}

	private class IndexLoadTask extends AsyncTask<Index, Void, Void> {
		
		/**
		 * Runs on the background thread and loads the index into the shared cache after giving the
		 * cache the dictionary.
		 */
		protected Void doLoad(Index... indexes) {
			Index currentIndex = indexes[0];
			DictionaryCache cache = getCache();
			cache.setDictionary(getDictionary());
			cache.loadIndex(currentIndex);
			return null;
		}
		
		@Override
		protected Void doInBackground(Index ... args) {
			return doLoad(args);
		}
		
		protected void onLoadDone(Void result) {
			super.onPostExecute(result);
        	// Runs on the main thread, so building the list here is allowed.
        	hideProgress();
		}
		
		@Override
		protected void onPostExecute(Void result) {
			onLoadDone(result);
		}

	}
	/**
	 * Gets the index position for this fragment.
	 * @return position
	 */
	public int getIndexPosition() {
		// Returns 0 when no position was stored.
		return getArguments().getInt("index-position", 0);
	}

	/**
	 * Loads the specified index into the entries list view.
	 */
	@Override
	public void loadContent() {
		// A fresh list is created on each load, so filterEntries always has a list to clear.
		matchingEntries = new ArrayList<IndexEntry>();
		boolean dictionaryLoaded = isDictionaryLoaded();
		if (dictionaryLoaded) {
			// Indicate to the user that we are busy loading.
			showLoadingMessage();
			Index currentIndex = getIndex();
			if (!currentIndex.isLoaded()) {
				// With the dialog cleared, hideProgress dismisses nothing and only hides the
				// loading message.
				progressDialog = null;
				IndexLoadTask indexLoadTask = new IndexLoadTask();
				indexLoadTask.execute(currentIndex);
			} else {
				hideProgress();
			}
		}
	}
	
	/**
	 * Entries that passed the last non-empty filter; the click handler maps through this list when
	 * it is not empty.
	 */
	private List<IndexEntry> matchingEntries;
	/**
	 * The full entry list of the current index, refreshed on every filter pass.
	 */
	private List<IndexEntry> allEntries;
	private ProgressDialog progressDialog;
	private IndexListFragment.IndexSelectedListener indexListener;

	/**
	 * The interface implemented by containing activities to listen for index selected events.
	 */
	public interface IndexSelectedListener {
		void onIndexSelected(Index index, int itemPosition);
	}

	@Override
	protected Collation getCollator() {
		// Entry titles and the alphabet buttons use this index's collator, while subtitles use the
		// dictionary's main collation.
		return getIndex().getCollator();
	}
	
	@Override
	protected String getAlphabetStyleKey() {
		return "ui.alphabet-button-" + getCollator().getId();
	}
	
	@Override
	protected String getTitleStyleKey() {
		return "ui.list-item-title-" + getCollator().getId();
	}

	@Override
	protected String getSubtitleStyleKey() {
		return "ui.list-item-subtitle-" + getDictionary().getMainCollation().getId();
	}

	@Override
	protected void filterEntries(String prefix) {
		// The search box text, when a search box exists, overrides the prefix argument.
		if (searchText != null) {
			prefix = searchText.getText().toString();
		}
		if (prefix != null) {
			int prefixLength = prefix.length();
			Index entryIndex = getIndex();
			matchingEntries.clear();
			allEntries = entryIndex.getEntries();
			// An empty prefix shows every entry without building a match list.
			if (prefixLength == 0) {
				displayResults(allEntries, "");
			} else {
				for (IndexEntry entry : allEntries) {
					String entryWord = entry.getWord();
					// Only the sort key is compared, and the prefix itself is not collated. For
					// example, prefix "ab" matches key "abc" ignoring case, while a key shorter
					// than the prefix is skipped.
					String collationKey = entryIndex.getCollator().getSortKey(entryWord);
					if (prefixLength <= collationKey.length()) {
						String leadingSubstring = (String)collationKey.subSequence(0, prefixLength);
						if (prefix.equalsIgnoreCase(leadingSubstring)) {
							matchingEntries.add(entry);
						}
					}
				}
				displayResults(matchingEntries, prefix);
			}
			// A pending selection is applied once after the list is rebuilt and then reset to -1.
			if (pendingSelection >= 0) {
				listView.setSelection(pendingSelection);
				pendingSelection = -1;
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The activity must implement IndexSelectedListener, or attaching fails with a
			// ClassCastException.
			indexListener = (IndexListFragment.IndexSelectedListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement IndexSelectedListener");
		}
	}
}
