/*
 * Renders the users as one HTML page in a ContentView. A style block comes first. For each
 * selector in RULES, it holds the properties from PROPERTIES that the matching access-settings
 * rule sets, in that fixed order. The body then holds either a "none" message or one block for
 * each user. Each block has the name in bold, every non-empty detail on its own line, and the id
 * (the time the user was added) in a user-date div.
 */
package org.renvaren.app.android.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.renvaren.app.android.common.components.ContentView;
import org.renvaren.app.android.dictionary.BaseActivity;
import org.renvaren.app.lib.common.model.Record;
import org.renvaren.app.lib.common.model.styles.StyleRule;

/**
 * Lists the users added on this device, each with its details and the date it was added, styled
 * with the access settings' CSS rules.
 */
public class UsersListFragment extends Fragment {

	/**
	 * The selectors are written into the page as they stand, so each one must match the class used
	 * in buildHtml.
	 */
	private static final String[] RULES = { "body.user-list", "div.user-block", "div.user-date" };
	// The CSS properties that those rules set
	private static final String[] PROPERTIES = { "font-family", "font-size", "font-weight", "color",
			"background-color", "text-align", "width", "margin", "margin-top", "padding-top", "padding-bottom",
			"padding-left", "padding-right", "border-radius", "box-shadow" };

	public static UsersListFragment newInstance() {
		return new UsersListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ContentView contentView = new ContentView(getActivity());
		contentView.configureDisplay();
		contentView.showContent(buildHtml());
		return contentView;
	}

	private String buildHtml() {
		BaseActivity activity = (BaseActivity) getActivity();
		StringBuilder html = new StringBuilder("<html><head><style>\n");
		for (String name : RULES) {
			StyleRule rule = activity.getAccessSettings().getStyleSheet().find(name);
			// Example: a rule that sets only color and margin gives "div.user-block { color: v1;
			// margin: v2; }"; properties the rule lacks are left out.
			html.append(name).append(" {");
			for (String property : PROPERTIES) {
				if (rule.hasProperty(property)) {
					// theme colour names resolve through the app's settings
					String value = activity.getAppSettings().toColorValue(rule.getProperty(property), "");
					html.append(' ').append(property).append(": ").append(value).append(';');
				}
			}
			html.append(" }\n");
		}
		html.append("</style></head><body class=\"user-list\">\n");

		if (activity.getAccessSettings().getUsers().isEmpty()) {
			// Text from the settings and from users is HTML-encoded, so a < or & shows as itself
			// and is not read as markup.
			html.append("<p>").append(TextUtils.htmlEncode(activity.getLocalizedString("Users_None"))).append("</p>\n");
		}
		for (Record user : activity.getAccessSettings().getUsers()) {
			html.append("<div class=\"user-block\"><b>").append(TextUtils.htmlEncode(user.getName())).append("</b>");
			for (String detail : new String[] { user.getPhone(), user.getEmail(), user.getAddress(), user.getNotes() }) {
				if (!detail.isEmpty()) {
					html.append("<br>").append(TextUtils.htmlEncode(detail));
				}
			}
			html.append("<div class=\"user-date\">").append(TextUtils.htmlEncode(user.getId())).append("</div></div>\n");
		}
		return html.append("</body></html>").toString();
	}
}
