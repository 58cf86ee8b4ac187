/*
 * Feeds the main screen's ViewPager: page 0 is the lexicon list, page n (n ≥ 1) the list of index
 * n - 1, and each tab is titled with its list's language name.
 */
package org.renvaren.app.android.dictionary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.renvaren.app.android.dictionary.fragment.IndexListFragment;
import org.renvaren.app.android.dictionary.fragment.LexiconListFragment;
import org.renvaren.app.lib.search.Dictionary;

/**
 * The main screen's tabs: the lexicon list first, then one list for each index.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

	private Dictionary dictionary;

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Must be called before the pager asks for a count, page or title, since all of them read the
	 * dictionary.
	 */
	public void setDictionary(Dictionary dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	public int getCount() {
		return 1 + dictionary.getIndexes().size();
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return LexiconListFragment.newInstance(null);
		}
		// With two indexes there are three pages, and page 2 shows index 1.
		return IndexListFragment.newInstance(position - 1);
	}

	/**
	 * The name of the list's language.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		if (position == 0) {
			return dictionary.getLexiconLanguage().getName();
		}
		return dictionary.getIndex(position - 1).getLanguage().getName();
	}
}
