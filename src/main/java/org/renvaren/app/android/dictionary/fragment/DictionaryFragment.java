package org.renvaren.app.android.dictionary.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import java.util.Set;

import org.renvaren.app.android.common.TextStyler;
import org.renvaren.app.android.common.components.ContentView;
import org.renvaren.app.android.common.util.ColorParser;
import org.renvaren.app.android.dictionary.DictionaryApp;
import org.renvaren.app.android.dictionary.DictionaryCache;
import org.renvaren.app.android.dictionary.FileLocator;
import org.renvaren.app.android.dictionary.viewer.ViewerController;
import org.renvaren.app.lib.common.model.Record;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.search.Dictionary;
import org.renvaren.app.lib.settings.AppSettings;

/**
 * Base of the dictionary's fragments: reaches the application's dictionary, settings, cache and
 * viewer controller, and offers the styling, message and connection helpers they share.
 */
public class DictionaryFragment extends Fragment {

	/**
	 * Name of the shared preferences the fragments save their choices in.
	 */
	public static final String PREFERENCES_NAME = "dictionary";

	/**
	 * Implemented by a host activity that wants to know when a fragment attaches.
	 */
	public interface FragmentListener {
		void onFragmentAttached(DictionaryFragment fragment);
	}

	protected Dictionary dictionary;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dictionary = ((DictionaryApp) activity.getApplication()).getDictionary();
		if (activity instanceof FragmentListener) {
			((FragmentListener) activity).onFragmentAttached(this);
		}
	}

	/**
	 * Fills the fragment's views with its content; subclasses that show content override it.
	 */
	public void loadContent() {
	}

	private DictionaryApp getDictionaryApp() {
		return (DictionaryApp) getActivity().getApplication();
	}

	public Dictionary getDictionary() {
		return dictionary;
	}

	public boolean isDictionaryLoaded() {
		return dictionary != null && dictionary.isLoaded();
	}

	/**
	 * True when the fragment is attached and the dictionary is loaded.
	 */
	public boolean isDictionaryReady() {
		return getActivity() != null && isDictionaryLoaded();
	}

	public AppSettings getSettings() {
		return getDictionaryApp().getSettings();
	}

	public AppSettings getStyles() {
		return getSettings();
	}

	public ViewerController getIndexProvider() {
		return getDictionaryApp().getViewerController();
	}

	public DictionaryCache getCache() {
		return getDictionaryApp().getCache();
	}

	public FileLocator getFileLocator() {
		return getDictionaryApp().getFileLocator();
	}

	public Set<String> getDownloadRegistry() {
		return getDictionaryApp().getDownloadRegistry();
	}

	public String getLocalizedString(String key) {
		return getSettings().getLocalizedString(key);
	}

	public TextStyler getTextStyler() {
		return TextStyler.INSTANCE;
	}

	public ContentView createContentView() {
		return new ContentView(getActivity());
	}

	public int dpToPx(int dp) {
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}

	public Typeface getStyleTypeface(Dictionary dictionary, String key) {
		return getTextStyler().getTypeface(getActivity(), dictionary, key);
	}

	/**
	 * Gives the button the style's font, text colour and size, and its background colour.
	 */
	public void applyButtonStyle(Dictionary dictionary, Button button, String key, Typeface typeface) {
		getTextStyler().applyStyle(dictionary, button, key, typeface);
		String background = dictionary.getStyles().getStyleProperty(key, "background-color");
		if (StringUtils.isNotEmpty(background)) {
			button.setBackgroundColor(ColorParser.parseColor(background, Color.LTGRAY));
		}
	}

	public SharedPreferences getPreferences() {
		return getActivity().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public AssetManager getAssets() {
		return getActivity().getAssets();
	}

	/**
	 * The address of a file of a download source: the source's name is the base URL.
	 */
	public String getDownloadUri(Record source, String fileName) {
		return source.getName() + fileName;
	}

	public DownloadManager getDownloadManager() {
		return (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
	}

	private NetworkInfo getNetworkInfo() {
		ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	public boolean isConnected() {
		NetworkInfo info = getNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isWifiConnected() {
		NetworkInfo info = getNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public void setDialogTitle(AlertDialog.Builder builder, String title) {
		builder.setTitle(title);
	}

	/**
	 * Gives the dialog the "ui.dialog" background colour.
	 */
	public void applyDialogStyle(AlertDialog dialog) {
		String color = getSettings().getStyleProperty("ui.dialog", "background-color");
		dialog.getWindow().setBackgroundDrawable(ColorParser.createColorDrawable(color, Color.WHITE));
	}

	/**
	 * Shows the message in a dialog with an OK button.
	 */
	public void showMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setPositiveButton(getLocalizedString("Button_OK"), null);
		AlertDialog dialog = builder.create();
		applyDialogStyle(dialog);
		dialog.show();
	}

	/**
	 * Tells the user briefly that work is going on.
	 */
	public void showBusyMessage(Dictionary dictionary, String message, String styleKey) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	public void reportError(String message) {
		Log.e("Dictionary", message);
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}
}
