/*
 * Builds the about page as one HTML string shown in a ContentView made for this fragment.
 */
package org.renvaren.app.android.dictionary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.renvaren.app.android.common.components.ContentView;
import org.renvaren.app.android.dictionary.BaseActivity;

/**
 * Shows the app's about text (simple HTML) in the entries' text colour.
 */
public class AboutFragment extends Fragment {

	public static AboutFragment newInstance() {
		return new AboutFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		BaseActivity activity = (BaseActivity) getActivity();
		ContentView contentView = new ContentView(activity);
		contentView.configureDisplay();
		// The text colour comes from the "body" style's colour in the app settings, and the about
		// text goes into the body as it stands, so any tags in it render as HTML.
		contentView.showContent("<html><head><style>body { color: "
				+ activity.getAppSettings().getStyleProperty("body", "color") + "; }</style></head><body>"
				+ activity.getAppDefinition().getAboutText() + "</body></html>");
		return contentView;
	}
}
