package org.renvaren.app.android.dictionary.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.renvaren.app.android.common.components.AlphabetButton;
import org.renvaren.app.android.common.util.ColorParser;
import org.renvaren.app.lib.common.sorting.Collation;
import org.renvaren.app.lib.search.Index;

/**
 * Base of the list pages: a filter box, a row of alphabet buttons, a loading message and the
 * list, built in code. Subclasses fill the list in loadContent and narrow it in filterEntries.
 * The list's first visible row is kept in the preferences under getCacheKey() and selected
 * again when the list is next filled.
 */
public class BaseListFragment extends DictionaryFragment {

	/**
	 * The collation of the dictionary last attached; lists with no collation of their own use it.
	 */
	private static Collation defaultCollator;

	protected EditText searchText;
	protected ListView listView;
	/**
	 * The row to select once the list is filled; -1 for none.
	 */
	protected int pendingSelection = -1;
	protected Index index;

	private LinearLayout rootView;
	private LinearLayout alphabetBar;
	private TextView loadingText;
	private BaseAdapter adapter;

	public static Collation getDefaultCollator() {
		return defaultCollator;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		defaultCollator = dictionary.getMainCollation();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = new LinearLayout(getActivity());
		rootView.setOrientation(LinearLayout.VERTICAL);

		searchText = new EditText(getActivity());
		searchText.setSingleLine();
		searchText.setHint(getLocalizedString("Search_Text_Hint"));
		rootView.addView(searchText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		HorizontalScrollView scrollView = new HorizontalScrollView(getActivity());
		alphabetBar = new LinearLayout(getActivity());
		alphabetBar.setOrientation(LinearLayout.HORIZONTAL);
		scrollView.addView(alphabetBar);
		rootView.addView(scrollView);

		loadingText = new TextView(getActivity());
		loadingText.setText(getLocalizedString("List_Loading"));
		loadingText.setGravity(Gravity.CENTER);
		loadingText.setVisibility(View.GONE);
		rootView.addView(loadingText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		listView = new ListView(getActivity());
		rootView.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

		pendingSelection = getPreferences().getInt(getCacheKey(), -1);
		loadContent();
		return rootView;
	}

	/**
	 * Keeps the list's first visible row, so the list opens there again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		getPreferences().edit().putInt(getCacheKey(), listView.getFirstVisiblePosition()).apply();
	}

	/**
	 * Narrows the list to the entries that start with the text.
	 */
	protected void filterEntries(String text) {
	}

	protected Collation getCollator() {
		return getDefaultCollator();
	}

	protected String getAlphabetStyleKey() {
		return "ui.alphabet-button";
	}

	protected String getTitleStyleKey() {
		return "ui.list-item-title";
	}

	protected String getSubtitleStyleKey() {
		return "ui.list-item-subtitle";
	}

	protected String getStyleKey() {
		return "list";
	}

	/**
	 * The preference key of the list's position.
	 */
	protected String getCacheKey() {
		return getStyleKey();
	}

	public void setIndex(Index index) {
		this.index = index;
	}

	/**
	 * Keeps the adapter the list shows, so a colour change can redraw its rows.
	 */
	protected void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Gives the list the background colour before it gets its rows.
	 */
	protected void prepareListView() {
		int color = ColorParser.parseColor(getStyles().getBackgroundColor(), Color.WHITE);
		listView.setBackgroundColor(color);
		listView.setCacheColorHint(color);
	}

	/**
	 * Called when a row is tapped, before the selection is reported.
	 */
	protected void beforeItemSelected() {
		hideKeyboard();
	}

	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
	}

	/**
	 * Adds the alphabet buttons and gives the views their colours, before the list is filled.
	 */
	protected void setUpViews() {
		addAlphabetButtons();
		applyColors();
	}

	/**
	 * Once the list is filled, typing in the filter box narrows it.
	 */
	protected void finishSetUp() {
		searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				filterEntries(s.toString());
			}
		});
	}

	/**
	 * Sets up the views and shows the loading message while the content loads.
	 */
	protected void showLoadingMessage() {
		setUpViews();
		loadingText.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the loading message and finishes the set-up.
	 */
	protected void hideLoadingMessage() {
		loadingText.setVisibility(View.GONE);
		finishSetUp();
	}

	private void addAlphabetButtons() {
		List<String> alphabet = getCollator().getAlphabet();
		for (String letter : alphabet) {
			AlphabetButton button = new AlphabetButton(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(35), dpToPx(35));
			params.setMargins(dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));
			button.setLayoutParams(params);
			button.setPadding(0, 0, 0, 0);
			button.setSingleLine();
			button.setGravity(Gravity.CENTER);
			button.setText(letter);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The letter replaces the selection, or goes in at the cursor.
					CharSequence letter = ((AlphabetButton) v).getText();
					int start = searchText.getSelectionStart();
					searchText.getText().replace(start, searchText.getSelectionEnd(), letter);
					searchText.setSelection(start + letter.length());
				}
			});
			alphabetBar.addView(button);
		}
	}

	/**
	 * Colours the page, the filter box, the alphabet buttons and the rows from the styles.
	 */
	public void applyColors() {
		// A page the pager has made but not yet shown has no views.
		if (rootView != null) {
			rootView.setBackgroundColor(ColorParser.parseColor(getStyles().getBackgroundColor(), Color.WHITE));
			prepareListView();
			getTextStyler().styleText(dictionary, searchText, getTitleStyleKey(), getActivity());
			getTextStyler().styleText(dictionary, loadingText, "ui.message-box", getActivity());
			String key = getAlphabetStyleKey();
			for (int i = 0; i < alphabetBar.getChildCount(); i++) {
				applyButtonStyle(dictionary, (AlphabetButton) alphabetBar.getChildAt(i), key, getStyleTypeface(dictionary, key));
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
