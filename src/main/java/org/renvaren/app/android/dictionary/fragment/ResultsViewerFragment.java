/*
 * Shows search results as HTML in the web view that BaseViewerFragment provides. Entries and query
 * come from newInstance or, when no query was given, from the index provider's current item while
 * the view is created. showResults then renders them with the search text highlighted, or renders
 * a localized no-results message.
 */
package org.renvaren.app.android.dictionary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import org.renvaren.app.android.dictionary.R;
import org.renvaren.app.lib.search.Entry;
import org.renvaren.app.lib.search.SearchQuery;
import org.renvaren.app.lib.search.html.ResultsRenderer;

public class ResultsViewerFragment extends BaseViewerFragment {

	private SearchQuery searchQuery;
	private List<Entry> entries;

	public static ResultsViewerFragment newInstance(List<Entry> entries, SearchQuery query) {
		ResultsViewerFragment viewerFragment = new ResultsViewerFragment();
		viewerFragment.setEntries(entries);
		viewerFragment.setQuery(query);
		return viewerFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.viewer, container, false);
		setBackgroundView(view);

		LinearLayout contentView = (LinearLayout) view.findViewById(R.id.viewerContainer);
		addContentView(contentView);

		// Values supplied through newInstance take priority; the index provider fills in only when
		// no query was set.
		if (getIndexProvider() != null && searchQuery == null) {
			searchQuery = getIndexProvider().getCurrentIndexItem().getSearchQuery();
			entries = getIndexProvider().getCurrentIndexItem().getSearchResults();
		}

		showResults();

		return view;
	}

	public void setEntries(List<Entry> entries) {
		this.entries = entries;
	}

	public void setQuery(SearchQuery query) {
		this.searchQuery = query;
	}


	public void showResults() {
		// Nothing is rendered until the dictionary is ready and a query exists. Entries must then
		// be non-null, since isEmpty is called on them.
		if (isDictionaryReady() && searchQuery != null) {
			ResultsRenderer renderer = new ResultsRenderer(getSettings());
			renderer.setDictionary(getDictionary());
			renderer.setHighlight(searchQuery.getSearchText(), searchQuery.getMatchSettings());
			String html = "";
			if (!entries.isEmpty()) {
				html = renderer.renderEntries(entries);
			} else {
				// An empty result list renders a blank spacer line followed by the localized
				// no-results text.
				html = "<div>&nbsp;</div><div>" + getString(R.string.search_none) + "</div>";
			}
			getWebView().showContent(html);
		}
	}

}
