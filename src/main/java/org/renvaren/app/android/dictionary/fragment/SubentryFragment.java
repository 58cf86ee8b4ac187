/*
 * Shows one entry of an index, with both the index position and the entry position taken from the
 * arguments bundle. onCreateView sets up the viewer as EntryFragment does and renders at once;
 * rendering loads the entry through the cache and formats it for the content view.
 */
package org.renvaren.app.android.dictionary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.renvaren.app.android.dictionary.R;
import org.renvaren.app.lib.search.Index;
import org.renvaren.app.lib.search.IndexEntry;
import org.renvaren.app.lib.search.format.ContentFormatter;

/**
 * The SubentryFragment class displays a subentry given the subentry's index.
 */
public class SubentryFragment extends BaseViewerFragment {
	
	/**
	 * Creates a subentry fragment.
	 * @return fragment
	 */
	public static SubentryFragment newInstance(int indexPos, int subentryPos) {
		SubentryFragment subentryFragment = new SubentryFragment();
		Bundle args = new Bundle();
		args.putInt("index-pos", indexPos);
		// The entry position is stored under "index-item-pos", the key getIndexItemPosition reads.
		args.putInt("index-item-pos", subentryPos);
		subentryFragment.setArguments(args);
		return subentryFragment;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
	
	private int getIndexItemPosition() {
		return getArguments().getInt("index-item-pos", 0);
	}
	
	private void showSubentry() {
		renderSubentry();
	}
	
	private void renderSubentry() {
		IndexEntry indexEntry = getIndexEntry();
		if (indexEntry != null) {
			// The entry is loaded through the cache for its index before it is formatted.
			getCache().loadIndexEntry(getIndex(), indexEntry);
			ContentFormatter contentFormatter = new ContentFormatter(getSettings());
			contentFormatter.setDictionary(dictionary);
			String subentryContent = contentFormatter.format(indexEntry);
			// Called only from onCreateView after addContentView, so the content view already
			// exists here.
			getWebView().showContent(subentryContent);
		}
	}
	
	private IndexEntry getIndexEntry() {
		Index index = getIndex();
		// A missing argument selects entry 0 of index 0.
		return index.getEntry(getIndexItemPosition());
	}
	
	private int getIndexPosition() {
		return getArguments().getInt("index-pos", 0);
	}

	/**
	 * Returns the index that holds the subentry.
	 * @return index
	 */
	public Index getIndex() {
		return getDictionary().getIndexes().get(getIndexPosition());
	}
	
	/**
	 * Loads content
	 */
	@Override
	public void loadContent() {
		showSubentry();
	}
}
