/*
 * Shows one dictionary entry, selected by an index stored in the arguments bundle, inside the base
 * viewer's content view. onCreateView reads the index, inflates the viewer layout, registers it as
 * the background view, adds the content view and renders at once. Rendering loads the entry
 * through the cache and formats it to a string for showContent.
 */
package org.renvaren.app.android.dictionary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.renvaren.app.android.dictionary.R;
import org.renvaren.app.lib.search.Entry;
import org.renvaren.app.lib.search.format.ContentFormatter;

/**
 * The EntryFragment class displays an entry given the entry's index.
 */
public class EntryFragment extends BaseViewerFragment {
	
	/**
	 * Stays at -1 until onCreateView reads the arguments, and a missing argument there gives 0.
	 */
	private int entryIndex = -1;
	private Entry currentEntry;
	
	/**
	 * Creates an entry fragment for the specified index.
	 * @param index
	 * @return fragment
	 */
	public static EntryFragment newInstance(int index) {
		EntryFragment fragment = new EntryFragment();
		Bundle args = new Bundle();
		args.putInt("entry-index", index);
		// The index is stored under "entry-index", the key onCreateView reads back.
		fragment.setArguments(args);
		return fragment;
	}
	
	private Entry getEntry() {
		// Returns null while the dictionary is not loaded, and renderEntry then shows nothing.
		return isDictionaryLoaded() ? getDictionary().getEntry(getEntryIndex()) : null;
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		entryIndex = getArguments().getInt("entry-index", 0);
		View fragmentView = inflater.inflate(R.layout.viewer, container, false);
		// Must come before addContentView, whose listener setup paints this view's background.
		setBackgroundView(fragmentView);
		LinearLayout viewerContainer = (LinearLayout)fragmentView.findViewById(R.id.viewerContainer);
		addContentView(viewerContainer);
		loadContent();
		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
	}

	private void renderEntry() {
		currentEntry = getEntry();
		if (currentEntry != null) {
			// The entry is loaded through the cache before it is formatted.
			getCache().loadEntry(currentEntry);
			ContentFormatter formatter = new ContentFormatter(getSettings());
			formatter.setDictionary(getDictionary());
			String entryContent = formatter.format(currentEntry);
			if (hasWebView()) {
				getWebView().showContent(entryContent);
			}
		}
	}

	/**
	 * Loads content.
	 */
	@Override
	public void loadContent() {
		showEntry();
	}

	/**
	 * Displays the entry.
	 */
	public void showEntry() {
		renderEntry();
	}

	/**
	 * Returns the index of the displayed entry.
	 */
	public int getEntryIndex() {
		return entryIndex;
	}
}
