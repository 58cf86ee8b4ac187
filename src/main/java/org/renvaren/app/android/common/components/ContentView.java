package org.renvaren.app.android.common.components;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view that shows formatted HTML content and hands link taps to its listener.
 */
public class ContentView extends WebView {

	private ContentViewListener linkListener;

	public ContentView(Context context) {
		super(context);
	}

	/**
	 * Shows the HTML; relative links and files resolve against the app's assets.
	 */
	public void showContent(String html) {
		loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
	}

	public void runScript(String script) {
		evaluateJavascript(script, null);
	}

	public void setLinkListener(ContentViewListener listener) {
		this.linkListener = listener;
	}

	public void configureSettings() {
		getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * Link taps go to the listener instead of loading a page.
	 */
	public void configureClient() {
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				linkListener.onLinkClicked(url);
				return true;
			}
		});
	}

	/**
	 * Lets the background colour behind the view show through.
	 */
	public void configureDisplay() {
		setBackgroundColor(Color.TRANSPARENT);
	}
}
