/*
 * Feeds the viewer's ViewPager from an EntryIndex whose mode decides the pages: one per dictionary
 * entry in single-entry mode, one per item of its index in index-item mode, otherwise a single
 * page of search results. Count, page and title all switch on the same mode, so they agree for any
 * mode. As a FragmentStatePagerAdapter it keeps only the saved state of pages out of view, not
 * their fragments.
 */
package org.renvaren.app.android.dictionary.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import org.renvaren.app.android.dictionary.fragment.EntryFragment;
import org.renvaren.app.android.dictionary.fragment.ResultsViewerFragment;
import org.renvaren.app.android.dictionary.fragment.SubentryFragment;
import org.renvaren.app.android.dictionary.model.EntryIndex;
import org.renvaren.app.lib.common.language.Language;
import org.renvaren.app.lib.search.Dictionary;

/**
 * The viewer's pages: every entry (single entry mode), the items of an index (index item mode)
 * or one page of search results.
 */
public class ViewerPagerAdapter extends FragmentStatePagerAdapter {

	private Dictionary dictionary;
	private EntryIndex indexItem;

	public ViewerPagerAdapter(FragmentManager fm, Context context, Language lexiconLanguage) {
		super(fm);
	}

	public void setDictionary(Dictionary dictionary) {
		this.dictionary = dictionary;
	}

	/**
	 * Both this and the dictionary must be set before the pager asks for pages; the mode is read
	 * again on every call.
	 */
	public void setIndexItem(EntryIndex indexItem) {
		this.indexItem = indexItem;
	}

	@Override
	public int getCount() {
		switch (indexItem.getMode()) {
			case VIEWER_SINGLE_ENTRY:
				return dictionary.getEntries().size();
			case VIEWER_INDEX_ITEM:
				return indexItem.getIndex().getEntries().size();
			default:
				return 1;
		}
	}

	@Override
	public Fragment getItem(int position) {
		switch (indexItem.getMode()) {
			case VIEWER_SINGLE_ENTRY:
				return EntryFragment.newInstance(position);
			case VIEWER_INDEX_ITEM:
				// SubentryFragment gets the index's position among the dictionary's indexes and
				// the page position, e.g. the third index at page 5 gives (2, 5).
				return SubentryFragment.newInstance(dictionary.getIndexes().indexOf(indexItem.getIndex()), position);
			default:
				return ResultsViewerFragment.newInstance(indexItem.getSearchResults(), indexItem.getSearchQuery());
		}
	}

	/**
	 * The entry's headword, the index item's word, or the number of search results.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		switch (indexItem.getMode()) {
			case VIEWER_SINGLE_ENTRY:
				return dictionary.getEntry(position).getLexicalForm().getText();
			case VIEWER_INDEX_ITEM:
				return indexItem.getIndex().getEntry(position).getWord();
			default:
				String format = dictionary.getStyles().getLocalizedString("Search_Number_Found");
				return String.format(format, indexItem.getSearchResults().size());
		}
	}
}
