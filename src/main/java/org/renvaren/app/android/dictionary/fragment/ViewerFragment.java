/*
 * Shows entries one per page in a ViewPager under a styled title bar with previous and next
 * buttons. newInstance stores the viewer mode key in the arguments, and onCreateView reads it
 * back. onCreateView takes the index item from setIndexItem or else from the index provider,
 * builds a ViewerPagerAdapter and opens it at the item's position. A page-change listener keeps
 * the title and buttons in step with the current page. updatePageSizes and applyBackground push
 * font size or colors to the current page and the one on each side, skipping fragments that are
 * not added.
 */
package org.renvaren.app.android.dictionary.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.renvaren.app.android.common.TextStyler;
import org.renvaren.app.android.dictionary.R;
import org.renvaren.app.android.dictionary.adapter.ViewerPagerAdapter;
import org.renvaren.app.android.dictionary.model.EntryIndex;
import org.renvaren.app.android.dictionary.viewer.ViewerMode;
import org.renvaren.app.lib.common.util.StringUtils;

public class ViewerFragment extends DictionaryFragment {

	private ViewerMode viewerMode;
	private ViewPager viewPager;
	private EntryIndex indexItem;
	private TextView titleView;
	private ImageButton prevButton;
	private ImageButton nextButton;

	private ViewerPagerAdapter viewerAdapter;

	/**
	 * Shared by all instances: the first placement jumps straight to the page, while button taps
	 * scroll smoothly.
	 */
	private static boolean smoothScrollOnLoad = false;
	private static boolean smoothScrollOnClick = true;

	public static ViewerFragment newInstance(ViewerMode mode) {
		ViewerFragment viewerFragment = new ViewerFragment();
		// Supply the viewer mode as an argument.
		Bundle args = new Bundle();
		args.putString("event", mode.getKey());
		viewerFragment.setArguments(args);
		return viewerFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewerMode = ViewerMode.fromKey(getArguments().getString("event"));
		View view = inflater.inflate(R.layout.main_viewer, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		// An item given through setIndexItem before the view is created takes priority over the
		// provider's current item.
		if (indexItem == null) {
			indexItem = getIndexProvider().getCurrentIndexItem();
		}

		titleView = (TextView) view.findViewById(R.id.txtTitle);
		String key = getViewerTitleKey();
		TextStyler.INSTANCE.styleText(getDictionary(), titleView, key, getActivity());

		applyTitleBarStyle(view);

		viewerAdapter = new ViewerPagerAdapter(getChildFragmentManager(), getActivity(), getDictionary().getLexiconLanguage());
		viewerAdapter.setDictionary(getDictionary());
		viewerAdapter.setIndexItem(indexItem);

		viewPager.setAdapter(viewerAdapter);
		// Must follow setAdapter; without an adapter the pager has no page to move to.
		viewPager.setCurrentItem(indexItem.getPosition(), smoothScrollOnLoad);

		setTitleForPage(indexItem.getPosition());

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				setTitleForPage(position);
				updateNavButtons();
			}
		});
		prevButton = (ImageButton) view.findViewById(R.id.btnPrev);
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clamped at the first page; on page 0 a tap keeps the pager at 0.
				int i = Math.max(viewPager.getCurrentItem() - 1, 0);
				viewPager.setCurrentItem(i, smoothScrollOnClick);
			}
		});
		nextButton = (ImageButton) view.findViewById(R.id.btnNext);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clamped at the last page; with 5 pages, a tap on page 4 stays on 4.
				int i = Math.min(
						viewPager.getCurrentItem() + 1,
						viewerAdapter.getCount() - 1);
				viewPager.setCurrentItem(i, smoothScrollOnClick);
			}
		});
		updateNavButtons();
		return view;
	}

	public void setIndexItem(EntryIndex item) {
		this.indexItem = item;
	}

	public void updateNavButtons() {
		// Each button is hidden when there is only one page or the pager is at that end. For
		// example, with 3 pages on page 0, previous is hidden and next is shown.
		if (viewerAdapter.getCount() < 2 || viewPager.getCurrentItem() == 0) {
			prevButton.setVisibility(View.GONE);
		} else {
			prevButton.setVisibility(View.VISIBLE);
		}
		if (viewerAdapter.getCount() < 2 || viewPager.getCurrentItem() == viewerAdapter.getCount() - 1) {
			nextButton.setVisibility(View.GONE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}
	}

	public void updatePageSizes() {
		int fontSize = getStyles().getFontSize();
		int position = viewPager.getCurrentItem();
		applyPageSize(position, fontSize);
		// Neighbours are updated only when they exist: not before page 0 and not past the last
		// page.
		if (position > 0) {
			applyPageSize(position - 1, fontSize);
		}
		if (position < viewerAdapter.getCount() - 1) {
			applyPageSize(position + 1, fontSize);
		}

	}

	public void applyBackground() {
		int color = Color.parseColor(getStyles().getBackgroundColor());
		View view = getView();
		// Nothing is recolored before the view exists.
		if (view != null) {
			view.setBackgroundColor(color);
			viewPager.setBackgroundColor(color);
			updateTitleBar();

			int position = viewPager.getCurrentItem();
			refreshPage(position);

			if (position > 0) {
				refreshPage(position - 1);
			}
			if (position < viewerAdapter.getCount() - 1) {
				refreshPage(position + 1);
			}
		}
	}

	/**
	 * The fragment is resized only when isAdded() holds for it.
	 */
	private void applyPageSize(int position, int fontSize) {
		// instantiateItem obtains the fragment for the position, and only fragments already added
		// to the fragment manager are resized.
		BaseViewerFragment viewerFragment = (BaseViewerFragment) viewerAdapter.instantiateItem(viewPager, position);
		if (viewerFragment != null && viewerFragment.isAdded()) {
			viewerFragment.setFontSize(fontSize);
		}
	}

	private void updateTitleBar() {
		applyTitleBarStyle(getView());
	}

	private String getViewerTitleKey() {
		String key;
		// The mode picks the style key: the lexicon language for single entries, the index's
		// language for index items, and the search title otherwise.
		switch (viewerMode) {
			case VIEWER_SINGLE_ENTRY:
				key = "ui.viewer-title-" + getDictionary().getLexiconLanguage().getCode();
				break;
			case VIEWER_INDEX_ITEM:
				// Requires indexItem to be set; onCreateView sets it before this is first called.
				key = "ui.viewer-title-" + indexItem.getIndex().getLanguage().getCode();
				break;
			default:
				key = "ui.search-title";
				break;
		}
		return key;
	}

	private void applyTitleBarStyle(View view) {
		View titleBar = view.findViewById(R.id.titleBar);
		String key = getViewerTitleKey();
		// The background color has no fallback, but the text color falls back to the dictionary's
		// text color when its style is empty.
		int color = Color.parseColor(getDictionary().getStyles().getStyleProperty(key, "background-color"));
		titleBar.setBackgroundColor(color);
		titleView.setBackgroundColor(color);
		String colorStr = getDictionary().getStyles().getStyleProperty(key, "color");
		if (StringUtils.isEmpty(colorStr)) {
			colorStr = getDictionary().getStyles().getTextColor();
		}
		int textColor = Color.parseColor(colorStr);
		titleView.setTextColor(textColor);
	}

	private void setTitleForPage(int position) {
		CharSequence title = viewerAdapter.getPageTitle(position);
		// A null page title leaves the previous title on screen.
		if (title != null) {
			titleView.setText(title);
		}
	}

	private void refreshPage(int position) {
		BaseViewerFragment viewerFragment = (BaseViewerFragment) viewerAdapter.instantiateItem(viewPager, position);
		if (viewerFragment != null && viewerFragment.isAdded()) {
			viewerFragment.updateColors();
		}
	}
}
