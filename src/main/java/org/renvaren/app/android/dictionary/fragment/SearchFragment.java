/*
 * Lets the user search the dictionary's entries, with options for whole words and accents and an
 * on-screen alphabet bar for typing, and hands the sorted matches to the host activity.
 * onCreateView binds the views, sets labels, styles and listeners, and starts a PreloadTask that
 * loads each entry into the cache in the background. onStart builds the alphabet buttons, and
 * onResume focuses the search box and shows the keyboard. A search from the button or the
 * keyboard's search action stops the preload loop, shows a progress dialog and runs a SearchTask.
 * That task matches and sorts the entries off the UI thread, then dismisses the dialog and calls
 * OnSearchResultsListener.
 */
package org.renvaren.app.android.dictionary.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.renvaren.app.android.common.TextStyler;
import org.renvaren.app.android.common.components.AlphabetButton;
import org.renvaren.app.android.common.util.ColorParser;
import org.renvaren.app.android.dictionary.ProgressDialog;
import org.renvaren.app.android.dictionary.R;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.search.Entry;
import org.renvaren.app.lib.search.SearchQuery;
import org.renvaren.app.lib.search.engine.matching.TextMatcher;

public class SearchFragment extends DictionaryFragment {

	/**
	 * Orders entries by sort key and breaks ties by ascending sortOrder. For example, two equal
	 * keys with orders 2 and 5 compare as -1.
	 */
	static final Comparator<Entry> entryComparator =
			new Comparator<Entry>() {
				public int compareEntries(Entry e1, Entry e2) {

					int rv = e1.getSortKey().compareTo(e2.getSortKey());
					if (rv == 0) {
						if (e1.getSortOrder() < e2.getSortOrder()) {
							rv = -1;
						} else if (e1.getSortOrder() > e2.getSortOrder()) {
							rv = 1;
						} else {
							rv = 0;
						}

					}
					return rv;
				}

				@Override
				public int compare(Entry o1, Entry o2) {
					return compareEntries(o1, o2);
				}
			};
	private OnSearchResultsListener resultsListener;
	private TextView titleView;
	private EditText searchEdit;
	private Button searchButton;
	private LinearLayout buttonBar;
	private CheckBox wholeWordsBox;
	private CheckBox matchAccentsBox;
	private ProgressDialog progress;
	/**
	 * Written on the UI thread and read by the preload worker thread; volatile makes the write
	 * visible there. Once the flag is true, the preload loop still walks the list but loads
	 * nothing more.
	 */
	private volatile boolean searchCancelled = false;


	/**
	 * Runs on the SearchTask background thread. The languages are set on the query before any
	 * entry is matched against it.
	 */
	private List<Entry> searchEntries(SearchQuery query) {
		// Get the matcher object, if the dictionary needs one
		final TextMatcher matcher = (getDictionary().isMatcherRequired()) ? new TextMatcher() : null;

		List<Entry> entryList = new ArrayList<Entry>();

		query.setLanguages(getDictionary().getLanguages());
		List<Entry> entries = getDictionary().getEntries();
		for (Entry entry : entries) {
			// Every entry is loaded into the cache before matching, which covers entries that the
			// cancelled preload never reached.
			getCache().loadEntry(entry);  // preload the entry
			if (entry.matches(query, matcher)) {
				entryList.add(entry);
			}
		}
		Collections.sort(entryList, entryComparator);

		return entryList;

	}

	private void setupAlphabetButtons(Typeface tf) {
		List<String> alphabet = getDictionary().getLexiconLanguage().getAlphabet();
		if (alphabet != null && buttonBar != null) {
			// onStart calls this each time the fragment starts. The child-count check builds the
			// buttons only once and keeps them from being added twice.
			if (buttonBar.getChildCount() == 0) {
				final String styleKey = "ui.alphabet-button-" + getDictionary().getLexiconLanguage().getCode();

				final int marginSize = dpToPx(3);
				final int paddingSize = dpToPx(0);

				final int btnWidth = dpToPx(35);
				final int btnHeight = dpToPx(35);

				for (int i = 0; i < alphabet.size(); i++) {
					AlphabetButton btn = new AlphabetButton(getActivity());
					LinearLayout.LayoutParams layoutParams =
							new LinearLayout.LayoutParams(btnWidth, btnHeight);
					layoutParams.setMargins(marginSize, marginSize, marginSize, marginSize);
					btn.setLayoutParams(layoutParams);

					btn.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
					btn.setSingleLine();
					// Adding the two gravity flags gives the same value as OR-ing them, because
					// they share no bits.
					btn.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);

					TextStyler.INSTANCE.applyStyle(getDictionary(), btn, styleKey, tf);

					String color = getDictionary().getStyles().getStyleProperty(styleKey, "color");
					// Missing style colors fall back to fixed defaults, so Color.parseColor always
					// gets a value.
					if (StringUtils.isEmpty(color)) {
						color = "#616161";
					}
					int colorInt = Color.parseColor(color);
					btn.setTextColor(colorInt);
					String backColor = getDictionary().getStyles().getStyleProperty(styleKey, "background-color");
					if (StringUtils.isEmpty(backColor)) {
						backColor = "#f5f5f5";
					}
					int backColorInt = Color.parseColor(backColor);
					btn.setBackgroundColor(backColorInt);

					btn.setText(alphabet.get(i));
					// Each button's id is its index in the alphabet list.
					btn.setId(i);

					buttonBar.addView(btn);
					setButtonClickListener(btn);
				}
			}
		}
		// Only a non-null typeface is applied to the search box; onStart passes null, so that path
		// leaves the box's typeface unchanged.
		if (tf != null) {
			if (searchEdit != null) {
				searchEdit.setTypeface(tf);
			}
		}
	}

	private void setButtonClickListener(AlphabetButton button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlphabetButton button = (AlphabetButton) v;
				CharSequence buttonText = button.getText();

				String current = searchEdit.getText().toString();
				int start = searchEdit.getSelectionStart();
				// The letter replaces the selected text, or is inserted at the cursor when nothing
				// is selected. For example, "abc" with the cursor at 1 and letter "x" gives "axbc"
				// with the cursor at 2.
				String newText = current.substring(0, start) + buttonText +
						current.substring(searchEdit.getSelectionEnd());

				searchEdit.setText(newText);
				// The cursor moves past the inserted letter.
				int newCursorPosition = start + buttonText.length();
				searchEdit.setSelection(newCursorPosition);
			}
		});
	}

	private void setLabels() {
		String label = getLocalizedString("Search_Title");
		titleView.setText(label);
		label = getLocalizedString("Search_Text_Hint");
		searchEdit.setHint(label);
		label = getLocalizedString("Search_Button");
		searchButton.setText(label);
		label = getLocalizedString("Search_Match_Whole_Words");
		wholeWordsBox.setText(label);
		label = getLocalizedString("Search_Match_Accents");
		matchAccentsBox.setText(label);
	}

	private void setSearchButtonListener() {
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performSearch();
			}
		});
	}

	private void setEditorActionListener() {
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
				boolean handled = false;

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					performSearch();
					handled = true;
				}

				return handled;
			}
		});
	}

	private void performSearch() {
		searchCancelled = true;  // First, stop preload task (if any)

		hideKeyboard();
		String searchStr = searchEdit.getText().toString().trim();
		// Blank or whitespace-only text only hides the keyboard and stops the preload; no search
		// runs.
		if (StringUtils.isNotEmpty(searchStr)) {
			progress = ProgressDialog.show(getActivity());
			SearchQuery query = buildSearchQuery();
			new SearchTask().execute(query);
		}
	}

	private SearchQuery buildSearchQuery() {
		SearchQuery query = new SearchQuery(getDictionary().getSearchSettings());
		query.setSearchText(searchEdit.getText().toString().trim());
		query.setMatchWholeWords(wholeWordsBox.isChecked());
		query.setMatchAccents(matchAccentsBox.isChecked());

		// fixed search options
		query.setOptions(66);
		return query;
	}

	/**
	 * results and query are written in doInBackground and read in onPostExecute on the UI thread;
	 * AsyncTask makes those writes visible to that later step.
	 */
	private class SearchTask extends AsyncTask<SearchQuery, Void, String> {
		private List<Entry> results;
		private SearchQuery query;

		protected String searchInBackground(SearchQuery... args) {
			// Only the first query argument is used.
			query = args[0];
			results = searchEntries(query);
			return "";
		}

		protected void onSearchFinished(String result) {
			if (progress != null) {
				progress.dismiss();
			}
			// resultsListener is the host activity, set in onAttach.
			resultsListener.onSearchResults(results, query);
		}

		@Override
		protected String doInBackground(SearchQuery... args) {
			return searchInBackground(args);
		}

		@Override
		protected void onPostExecute(String result) {
			onSearchFinished(result);
		}


	}

	private class PreloadTask extends AsyncTask<String, Void, String> {

		protected String preloadEntries(String... args) {
			List<Entry> entries = getDictionary().getEntries();
			for (Entry entry : entries) {
				// The flag is checked for each entry, so a search started mid-loop stops further
				// loading at the next entry.
				if (!searchCancelled) {
					getCache().loadEntry(entry);  // preload the entry
				}
			}
			return "";
		}

		protected void onPreloadFinished(String results) {
			// Nothing more to do
		}

		@Override
		protected String doInBackground(String... args) {
			return preloadEntries(args);
		}

		@Override
		protected void onPostExecute(String result) {
			onPreloadFinished(result);
		}

	}


	private void hideKeyboard() {
		if (searchEdit != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
	}

	private void showKeyboard() {
		if (searchEdit != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * On onResume(), the search box gets focus and the soft keyboard is shown.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Requires onCreateView to have bound searchEdit; a null view here would throw.
		searchEdit.setFocusableInTouchMode(true);
		searchEdit.requestFocus();
		showKeyboard();
	}

	public interface OnSearchResultsListener {
		void onSearchResults(List<Entry> results, SearchQuery query);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.search, container, false);
		searchEdit = (EditText) view.findViewById(R.id.edtSearch);
		searchButton = (Button) view.findViewById(R.id.btnSearch);
		wholeWordsBox = (CheckBox) view.findViewById(R.id.chkMatchWholeWords);
		matchAccentsBox = (CheckBox) view.findViewById(R.id.chkMatchAccents);
		buttonBar = (LinearLayout) view.findViewById(R.id.barButtons);
		titleView = (TextView) view.findViewById(R.id.txtTitle);

		setLabels();
		applyStyles();
		setSearchButtonListener();
		setEditorActionListener();

		PreloadTask task = new PreloadTask();
		// A new preload starts each time the view is created.
		task.execute("");

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Attaching fails with a ClassCastException unless the activity implements
			// OnSearchResultsListener.
			resultsListener = (OnSearchResultsListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSearchResultsListener");
		}
	}

	public void applyStyles() {
		String key = "ui.search-title";
		TextStyler.INSTANCE.styleText(getDictionary(), titleView, key, getActivity());
		// ColorParser falls back to white when the title style has no background color to parse.
		int color = ColorParser.parseColor(getDictionary().getStyles().getStyleProperty(key, "background-color"), Color.WHITE);
		titleView.setBackgroundColor(color);
		if (searchButton != null) {
			Typeface f = getStyleTypeface(getDictionary(), "ui.search.button");
			applyButtonStyle(getDictionary(), searchButton, "ui.search.button", f);
		}
		if (wholeWordsBox != null) {
			Typeface f = getStyleTypeface(getDictionary(), "ui.search.checkbox");
			getTextStyler().applyStyle(getDictionary(), wholeWordsBox, "ui.search.checkbox", f);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		setupAlphabetButtons(null);
	}

}
