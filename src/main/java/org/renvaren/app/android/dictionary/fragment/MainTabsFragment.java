/*
 * Hosts a tab bar linked to a pager of list pages and paints both with the dictionary's color
 * styles. onCreateView inflates the layout, styles the tabs, creates a TabPagerAdapter on the
 * child fragment manager and links the tabs to the pager. applyBackgroundColors can be called
 * later to recolor the root view, the pager, the tab bar and each page's BaseListFragment.
 */
package org.renvaren.app.android.dictionary.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.renvaren.app.android.dictionary.R;
import org.renvaren.app.android.dictionary.adapter.TabPagerAdapter;

public class MainTabsFragment extends DictionaryFragment {

	private TabPagerAdapter pagerAdapter;
	private ViewPager viewPager;

	// set initial values for the tab control
	private void setupTabs(TabLayout tabLayout) {

		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

		// The 4 dp indicator height is converted to pixels for the current screen density.
		tabLayout.setSelectedTabIndicatorHeight(dpToPx(4));
		applyTabColors(tabLayout);
	}

	private TabLayout findTabLayout() {
		return findTabLayoutIn(getView());
	}

	private TabLayout findTabLayoutIn(View view) {
		if (view != null) {
			return (TabLayout) view.findViewById(R.id.tabs);
		}
		return null;
	}
	private void applyTabColors(TabLayout tabLayout) {
		if (tabLayout != null) {
			// Color.parseColor throws IllegalArgumentException when the style value is not a color
			// string it can parse.
			tabLayout.setBackgroundColor(Color.parseColor(getStyles().getStyleProperty("ui.tabs", "background-color")));
			int color = Color.parseColor(getStyles().getStyleProperty("ui.tabs", "color"));
			// Normal and selected tab text share one color, so only the indicator marks the
			// selected tab.
			tabLayout.setTabTextColors(color, color);
			tabLayout.setSelectedTabIndicatorColor(color);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_lists, container, false);
		viewPager = (ViewPager) v.findViewById(R.id.pager);
		TabLayout tabLayout = findTabLayoutIn(v);

		setupTabs(tabLayout);

		pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
		pagerAdapter.setDictionary(getDictionary());
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);

		return v;
	}

	public void applyBackgroundColors() {
		int color = Color.parseColor(getStyles().getBackgroundColor());
		View root = getView();
		if (root != null) {
			root.setBackgroundColor(color);
		}
		if (viewPager != null) {
			viewPager.setBackgroundColor(color);
		}
		applyTabColors(findTabLayout());

		if (pagerAdapter != null && viewPager != null) {
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				// Every page must be a BaseListFragment for this cast to succeed.
				BaseListFragment f = (BaseListFragment) pagerAdapter.instantiateItem(viewPager, i);
				if (f != null) {
					f.applyColors();
				}
			}
		}
	}

}
