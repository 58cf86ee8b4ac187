/*
 * Shows dictionary content in a ContentView and turns link taps into entry selection or audio
 * playback, with colors and font size applied by injecting JavaScript. A subclass must call
 * setBackgroundView before addContentView, because addContentView stores the view, wires the link,
 * touch, scale and tap listeners, and then paints the background view. An audio link key is
 * resolved to a FontInfo and loaded into a new MediaPlayer according to the audio source type.
 * When a downloadable file is missing, a shared settings flag makes playAudio request a download,
 * either at once or after a confirmation dialog. Downloads are queued with DownloadManager, kept
 * unique by a registry and polled by an AudioDownloadTask, which plays the audio when the download
 * completes. onAttach requires the activity to implement the entry selection, tap and font size
 * listener interfaces.
 */
package org.renvaren.app.android.dictionary.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.renvaren.app.android.common.TextStyler;
import org.renvaren.app.android.common.components.ContentView;
import org.renvaren.app.android.common.components.ContentViewListener;
import org.renvaren.app.android.common.ui.textsize.TextSizeListener;
import org.renvaren.app.android.common.tasks.timer.AutoTimerTask;
import org.renvaren.app.android.common.util.AppFileUtils;
import org.renvaren.app.android.dictionary.R;
import org.renvaren.app.lib.common.model.AutoDownloadSetting;
import org.renvaren.app.lib.common.model.FontInfo;
import org.renvaren.app.lib.common.model.Record;
import org.renvaren.app.lib.common.model.styles.StyleRule;
import org.renvaren.app.lib.common.util.Utils;
import org.renvaren.app.lib.search.Entry;
import org.renvaren.app.lib.settings.AppSettings;
import org.renvaren.app.lib.search.settings.StyleNames;

/**
 * The BaseViewerFragment serves as the base class for viewer fragments for displaying content in a
 * web view.
 */
public abstract class BaseViewerFragment extends DictionaryFragment
implements GestureDetector.OnGestureListener {
	
	/**
	 * Key into the settings flags that loadAudioSource clears at the start of each load and sets
	 * only when a DOWNLOAD source file is missing; playAudio reads it right after a failed load to
	 * decide whether to offer a download.
	 */
	private final static String AUDIO_DOWNLOAD_NEEDED = "audio-download-needed";

	/**
	 * Adds the content view to the specified parent view.
	 * @param viewerContainer - the parent view
	 */
	protected void addContentView(LinearLayout viewerContainer) {
		// Stored in the field before setUpListeners runs, because setUpListeners reaches the view
		// only through getWebView.
		webView = createContentView();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		viewerContainer.addView(webView);
		// setUpListeners ends by applying the background color to backgroundView, so
		// setBackgroundView must already have been called.
		setUpListeners();
	}
	
	/**
	 * Evaluates the specified JavaScript.
	 * @param script
	 */
	private void evaluateScript(String script) {
		// A script issued before addContentView has created the view is dropped, not queued.
		if (hasWebView()) {
			getWebView().runScript(script);
		}
	}
	
	/**
	 * Downloads the audio file for the audio font, and optionally starts the download task.
	 * @param audioFont - the audio font
	 * @param startDownloadTask - whether to start the download task
	 */
	protected void downloadAudio(FontInfo audioFont, boolean startDownloadTask) {
		Record audioSource = getAudioSource(audioFont);
		// The URI is stored in the font's italic path so that startAudioDownloadTask can read it
		// back as the key for the polling task.
		String downloadUri = getDownloadUri(audioSource, audioFont.getRegularPath());
		audioFont.setItalicPath(downloadUri);
		// The registry keyed by URI keeps repeated requests for the same file from queuing a
		// second download; for a URI already present the whole method does nothing, including not
		// starting a polling task.
		if (!getDownloadRegistry().contains(downloadUri)) {
			getDownloadRegistry().add(downloadUri);
			String path = getFileLocator().getFolderPath(audioSource);
			String fileName = audioFont.getRegularPath();
			Uri downloadDestination = Uri.parse("file://" + path + "/" + fileName);
			Log.i("AB-Audio", "Download audio file: " + fileName);
			Uri uri = Uri.parse(downloadUri);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // The folder is created before the request is queued, because DownloadManager writes
            // straight to the destination URI.
            AppFileUtils.ensureFolderExists(path);
            request.setDestinationUri(downloadDestination);
            request.setTitle(getLocalizedString("Audio_Downloading"));
            request.setDescription(getString(getActivity().getApplicationInfo().labelRes));
            DownloadManager downloadManager = getDownloadManager();
			long downloadId = downloadManager.enqueue(request);
			// Settings hold a single download id, so queuing another download replaces the
			// previous id.
			getSettings().setDownloadId(downloadId);
			if (startDownloadTask) {
				// The polling task plays the file once it is there only while it is marked prepared.
				getSettings().setAudioFilePrepared(true);
				startAudioDownloadTask(audioFont, path);
			}
		}
	}
	
	/**
	 * Returns the audio source
	 * @param audioFont - audio font
	 * @return audio source
	 */
	private Record getAudioSource(FontInfo audioFont) {
		return getDictionary().getAudioSource(audioFont);
	}
	
	/**
	 * Saves the automatic download audio setting.
	 * @param setting - the setting
	 */
	protected void saveAutoDownloadSetting(AutoDownloadSetting setting) {
		SharedPreferences settings = getPreferences();
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("audio-auto-download", setting.getValue());
		editor.apply();
	}
	
	/**
	 * Starts the audio download task.
	 * @param audioFont - audio font
	 * @param path - full output file path
	 */
	private void startAudioDownloadTask(FontInfo audioFont, String path) {
		// Show a busy indicator.
		String downloadMessage = getLocalizedString("Audio_Downloading");
		// Reads the URI that downloadAudio wrote into the italic path, so this method only works
		// after that assignment.
		String downloadKey = audioFont.getItalicPath();
		showBusyMessage(getDictionary(), downloadMessage, "ui.message-box");
		// Start a timer task to check on the progress of the download.
		audioDownloadTask = new AudioDownloadTask();
		// The task receives the download URI first and then the folder path from downloadAudio. A
		// new task replaces the field, which holds only the most recent one.
		audioDownloadTask.execute(downloadKey, path);
	}

	/**
	 * Returns the content view.
	 * @return content view
	 */
	protected ContentView getWebView() {
		// Null until addContentView has run.
		return webView;
	}

	/**
	 * Returns whether the content view exists.
	 * @return true if the content view exists; otherwise, false
	 */
	protected boolean hasWebView() {
		return (getWebView() != null);
	}
	
	/**
	 * Determines whether the viewer supports scaling.
	 * @return true if scaling is supported
	 */
	protected boolean supportsScaling() { return true; }

	/**
	 * Applies a change in colors.
	 */
	public void updateColors() {
		// The background is recolored first, so the container and content view change even when no
		// style rule has a color property.
		applyBackgroundColor();
		StringBuilder sb = new StringBuilder();
		// Each non-excluded rule that declares color or background-color adds one addRule call.
		// The value comes from getStyleProperty rather than from the rule itself, so a rule
		// "headword" whose color resolves to "#000" gives "ss.addRule('headword', 'color:#000');
		// ".
		for (StyleRule rule : getSettings().getStyleRules()) {
			String styleName = rule.getName();
			if (!StyleNames.isExcluded(styleName)) {
				if (rule.hasProperty("color")) {
					String color = getSettings().getStyleProperty(styleName, "color");
					sb.append("ss.addRule('").append(styleName).append("', 'color:").append(color).append("'); ");
				}
				if (rule.hasProperty("background-color")) {
					String color = getSettings().getStyleProperty(styleName, "background-color");
					sb.append("ss.addRule('").append(styleName).append("', 'background-color:").append(color).append("'); ");
				}
			}
		}
		String script = sb.toString();
		// All calls run against the first stylesheet inside one immediately invoked function. When
		// no rule qualifies, the function only assigns ss.
		evaluateScript("(function changeColors() { ss = document.styleSheets[0]; " + script + " })()");
	}

	/**
	 * Sets the view that displays the background color
	 * @param backgroundView - the view
	 */
	protected void setBackgroundView(View backgroundView) {
		// Must be set before addContentView, because applyBackgroundColor calls setBackgroundColor
		// on this view without a null check.
		this.backgroundView = backgroundView;
	}

	/**
	 * The period between checks on the completion of an audio download.
	 */
	private final static long DownloadAudioDelay = 60L;
	
	/**
	 * Set from the activity in onAttach and called by the double-tap listener built in
	 * setUpListeners.
	 */
	private BaseViewerFragment.TapListener fullScreenListener = null;
	private TextSizeListener fontSizeListener = null;
	private LexiconListFragment.OnEntrySelectedListener entrySelectedListener = null;
	private GestureDetector gestureDetector = null;
	private ScaleGestureDetector scaleDetector;
	/**
	 * Time of the last applied scale step, used by ScaleListener to throttle font changes.
	 */
	private long lastScaleTime = 0;
	private ContentView webView;
	/**
	 * The size last sent to the page; it starts at 0, so the first positive size is always
	 * applied.
	 */
	private int fontSize = 0;
	private View backgroundView = null;
	/**
	 * Recreated each time the download dialog is shown, and read by its click listener.
	 */
	private CheckBox autoDownloadCheckBox;
	private AudioDownloadTask audioDownloadTask = null;

	/**
	 * The interface implemented by containing activities to listen for single and double tap
	 * events.
	 */
	public interface TapListener {
		/**
		 * Called from onSingleTapConfirmed, so it fires only after the detector has ruled out a
		 * double tap.
		 */
		void onSingleTap();
		void onDoubleTap();
	}
	
	/**
	 * This class changes the font size based on scale events.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
        	// Allows at most one font step per 100 ms. The factor is turned into a truncated
        	// percentage: 1.008 gives 100 and makes no change, while 1.02 gives 102 and makes the
        	// font one step larger.
        	if (System.currentTimeMillis() - lastScaleTime > 100) {
	            int scale = (int)(detector.getScaleFactor() * 100);
	            AppSettings appSettings = getSettings();
	            if (scale > 100) {
	            	appSettings.increaseFontSize();
	            	setFontSize(appSettings.getFontSize());
	            }
	            else if (scale < 100) {
	            	appSettings.decreaseFontSize();
	            	setFontSize(appSettings.getFontSize());
	            }
	            // The listener is notified on every throttled pass, even when the percentage was
	            // exactly 100 and the size did not change.
	            fontSizeListener.onFontSizeChanged(appSettings.getFontSize());
	            lastScaleTime = System.currentTimeMillis();
        	}
            // Returning true tells the detector the event was handled, so it measures the next
            // factor from here. Movement during passes skipped by the throttle is therefore
            // discarded rather than accumulated.
            return true;
        }
     }

	/**
	 * An AutoTimerTask that performs audio file download actions.
	 */
	private class AudioDownloadTask extends AutoTimerTask {

		@Override
		protected long getDelay() {
			// Only the first check waits for the delay from settings; later checks repeat at the
			// fixed DownloadAudioDelay.
			return getSettings().getDownloadCheckDelay();
		}

		@Override
		protected long getPeriod() {
			return DownloadAudioDelay;
		}
		
		@Override
		protected void onDone() {
			// Clears the missing-file flag and asks the file locator to refresh, so the next
			// lookup can find the new file.
			setAudioDownloadNeeded(false);
			getFileLocator().setRefreshNeeded(true);
			if (shouldAutoPlay()) {
				// The task's parameter is passed to playAudio, which looks it up with findAudio;
				// playback happens only if the settings mark the audio file as prepared.
				playAudio(getParameter());
			}
		}
		
	}

	/**
	 * Applies a change in background color.
	 */
	private void applyBackgroundColor() {
		// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
		// IllegalArgumentException for strings it cannot parse.
		int color = Color.parseColor(getSettings().getBackgroundColor());
		backgroundView.setBackgroundColor(color);
		// The background view is always painted; the content view is painted only once it exists.
		if (hasWebView()) {
			getWebView().setBackgroundColor(color);
		}
	}

	/**
	 * Creates an audio player.
	 * @return MediaPlayer
	 */
	private MediaPlayer createPlayer() {
		// A new player is created for each playback request.
		MediaPlayer player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The completion hook runs only while the settings mark the audio file as
				// prepared.
				if (shouldAutoPlay()) {
					onPlaybackCompleted();
				}
				mp.release();
			}
		});
		return player;
	}

	/**
	 * Responds to completion of playback.
	 */
	private void onPlaybackCompleted() {
	}

	/**
	 * Determines if the audio should download automatically.
	 * @return true if it should download automatically; otherwise, false
	 */
	private boolean shouldAutoDownload() {
		boolean shouldDownload;
		AutoDownloadSetting autoDownloadSetting = getSettings().getAutoDownloadSetting();
		// AUTOMATIC_IF_WIFI checks the connection when the method is called. Any other setting,
		// including ALWAYS_PROMPT, returns false, which leads requestAudioDownload to show the
		// confirmation dialog.
		switch (autoDownloadSetting) {
		case AUTOMATIC:
			shouldDownload = true;
			break;
		case AUTOMATIC_IF_WIFI:
			shouldDownload = isWifiConnected();
			break;
		default:
			shouldDownload = false;
			break;
		}
		return shouldDownload;
	}
	
	/**
	 * Determines whether the audio file should be played.
	 * @return true if it should be played; otherwise, false
	 */
	private boolean shouldAutoPlay() {
		return getSettings().isAudioFilePrepared();
	}

	/**
	 * Sets the audio download needed flag.
	 * @param value - true if an audio file needs to be downloaded
	 */
	private void setAudioDownloadNeeded(boolean value) {
		getSettings().getFlags().putBoolean(AUDIO_DOWNLOAD_NEEDED, value);
	}
	
	/**
	 * Gets the audio download needed flag.
	 * @return true if an audio file needs to be downloaded
	 */
	private boolean isAudioDownloadNeeded() {
		return getSettings().getFlags().getBoolean(AUDIO_DOWNLOAD_NEEDED, false);
	}
	
	/**
	 * Sets the audio loaded flag.
	 * @param value - value to set
	 */
	private void setAudioLoaded(boolean value) {
		getSettings().setAudioLoaded(value);
	}
	
	/**
	 * Prepares the audio player using the font associated with the entry.
	 * @param audioFont - the entry's audio font
	 * @param player - the audio player
	 * @return true if media was set for the player (also, if so, audio file is prepared
	 * @throws IOException
	 */
	private boolean loadAudioSource(FontInfo audioFont, MediaPlayer player) throws IOException {
		Record audioSource = getAudioSource(audioFont);
		boolean retVal = true;
		String fileName;
		// The bold path, when present, takes precedence over the regular path as the file to play.
		if (audioFont.hasBoldPath()) {
			fileName = audioFont.getBoldPath();
		} else {
			fileName = audioFont.getRegularPath();
		}
		// Cleared first, so only the DOWNLOAD case with a missing file leaves the flag set when
		// this method returns.
		setAudioDownloadNeeded(false);
		// ASSETS reads from the package through openFd; a missing or compressed asset throws
		// FileNotFoundException, which is reported, and the method returns false. A missing
		// DOWNLOAD file sets the flag so a download is offered. EXPANSION_FILE and unknown types
		// always fail, and a missing FOLDER file fails without offering a download.
		switch (audioSource.getType()) {
		case ASSETS:
			final String assetPath = getFileLocator().getAssetPath(fileName);
			try {
				AssetFileDescriptor descriptor = getAssets().openFd(assetPath);
				player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				descriptor.close();
			} catch (FileNotFoundException e) {
				reportError("Failed to open audio file: " + e.getMessage());
				retVal = false;
			}
			break;
		case DOWNLOAD:
			final String filePath = getFileLocator().getFilePath(audioSource, fileName);
			if (Utils.fileExists(filePath)) {
				player.setDataSource("file://" + filePath);
			} else {
				setAudioDownloadNeeded(true);
				retVal = false;
			}
			break;
		case EXPANSION_FILE:
			retVal = false;
			break;
		case FOLDER:
			final String folderFilePath = getFileLocator().getFilePath(audioSource, fileName);
			if (Utils.fileExists(folderFilePath)) {
				player.setDataSource("file://" + folderFilePath);
			} else {
				retVal = false;
			}
			break;
		default:
			retVal = false;
			break;		
		}
		// prepare is called only when a data source was set, and it blocks until the player is
		// ready or throws.
		if (retVal) {
			try {
				player.prepare();
			} catch (IOException e) {
				reportError("Failed to prepare audio file");
				retVal = false;
			}
		}
		// The settings' audio-loaded state always reflects the outcome of the most recent attempt.
		setAudioLoaded(retVal);
		return retVal;
	}
	
	/**
	 * Plays an audio file
	 * @param key - a unique identifier within the content for the audio file
	 */
	private void playAudio(String key) {
		// An unknown key returns null, and nothing happens.
		FontInfo fontInfo = getDictionary().findAudio(key);
		if (fontInfo != null) {
			MediaPlayer player = createPlayer();
			boolean playing = false;
			try {
				if (loadAudioSource(fontInfo, player)) {
					player.start();
					playing = true;
				} else if (isAudioDownloadNeeded()) {
					requestAudioDownload(fontInfo);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// A player that plays is released when it completes.
				if (!playing) {
					player.release();
				}
			}
		}
	}

	/**
	 * Process a URL clicked on by the user.
	 * @param url
	 */
	private void handleLinkUrl(String url) {
		String token = Utils.getLinkTarget(url);
		// A token "E-12" selects entry 12 only if 12 is below the entry count. A non-numeric
		// suffix makes parseInt throw NumberFormatException, which is not caught here. Tokens with
		// neither prefix are ignored.
		if (token.startsWith("E-")) {
			int itemIndex = Integer.parseInt(token.substring(2));
			if (itemIndex < getDictionary().getEntries().size()) {
				Entry selectedEntry = getDictionary().getEntry(itemIndex);
				if (selectedEntry.isRedirect()) {
					// The redirect is loaded into the cache before getTarget is read. When the
					// target is null, no selection is reported.
					getCache().loadEntry(selectedEntry);
					selectedEntry = selectedEntry.getTarget();
					if (selectedEntry != null) {
						this.entrySelectedListener.onEntrySelected(selectedEntry.getId());
					}
				} else {
					this.entrySelectedListener.onEntrySelected(selectedEntry.getId());
				}
			}
		} else if (token.startsWith("A-")) {
			// The text after "A-" is the key that playAudio passes to findAudio.
			String audioKey = token.substring(2);
			playAudio(audioKey);
		}
	}
	
	/**
	 * Shows a dialog box confirming that the user wants to download an audio file but also provides
	 * a check button for choosing automatic downloads.
	 * @param fontInfo
	 */
	private void showDownloadDialog(final FontInfo fontInfo) {
		final FragmentActivity contextActivity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(contextActivity);
        Typeface msgFace = TextStyler.INSTANCE.getTypeface(getActivity(), getDictionary(), "ui.message-box");
		setDialogTitle(builder, getLocalizedString("Audio_Download_Title"));
        builder.setMessage(getLocalizedString("Audio_Download_Confirm"));
        LinearLayout layout = new LinearLayout(contextActivity);
        autoDownloadCheckBox = new CheckBox(contextActivity);
        // The checkbox text is set to white only on API level 10 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
        	autoDownloadCheckBox.setTextColor(getResources().getColor(R.color.white));
        }
    	autoDownloadCheckBox.setText(getLocalizedString("Audio_Download_Auto"));
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.FILL_PARENT,
    		    LinearLayout.LayoutParams.WRAP_CONTENT
    	);
    	params.weight = 1.0f;
        params.setMargins(dpToPx(10), dpToPx(8), dpToPx(4), dpToPx(4));
        autoDownloadCheckBox.setLayoutParams(params);
    	// Each click saves the setting at once, whether or not the user then chooses Yes or No.
    	autoDownloadCheckBox.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AutoDownloadSetting autoDownloadSetting;
				if (autoDownloadCheckBox.isChecked()) {
					autoDownloadSetting = AutoDownloadSetting.AUTOMATIC;
				} else{
					autoDownloadSetting = AutoDownloadSetting.ALWAYS_PROMPT;
				}
				saveAutoDownloadSetting(autoDownloadSetting);
			}
    	});
        layout.addView(autoDownloadCheckBox);
        builder.setView(layout);
        DialogInterface.OnClickListener yesClickListener = new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		dialog.dismiss();
        		// Yes queues the download and starts the polling task that plays the audio once
        		// the download is done.
        		downloadAudio(fontInfo, true);
        	}
        };
        builder.setPositiveButton(getLocalizedString("Button_Yes"), yesClickListener);
        DialogInterface.OnClickListener noClickListener = new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		dialog.dismiss();
        	}
        };
        builder.setNegativeButton(getLocalizedString("Button_No"), noClickListener);
        AlertDialog dialog = builder.create();
        // The style is applied before show, and the message view is looked up after show, because
        // AlertDialog creates its views only when it is shown.
        applyDialogStyle(dialog);
        dialog.show();
        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
        if (messageText != null) {
        	TextStyler.INSTANCE.applyStyle(getDictionary(), messageText, "ui.message-box", msgFace);
        }
        TextStyler.INSTANCE.applyStyle(getDictionary(), autoDownloadCheckBox, "ui.message-box", msgFace);
	}
	
	/**
	 * Requests the download of an audio file.
	 * @param fontInfo
	 */
	private void requestAudioDownload(final FontInfo fontInfo) {
		// With no connection, only a message is shown. Otherwise an automatic setting downloads at
		// once, and any other setting asks through the dialog.
		if (isConnected()) {
			if (shouldAutoDownload()) {
				downloadAudio(fontInfo, true);
			} else{
				showDownloadDialog(fontInfo);
			}
		} else{
			showMessage(getLocalizedString("Audio_Download_Connect"));
		}
	}

	/**
	 * Applies a change to the font size.
	 * @param size - the size in pixels
	 */
	public void setFontSize(int size) {
		// A repeated size is skipped, while a new one such as 18 is sent as "18px". fontSize is
		// recorded even when no content view exists to run the script.
		if (size != fontSize) {
			String sizeStr = Integer.toString(size) + "px";
			evaluateScript("(function changeFontSize() { var el = document.getElementsByTagName('body')[0]; el.style.fontSize = '" + sizeStr + "'; })()");
			fontSize = size;	
		}
	}

	/**
	 * Sets up listeners.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setUpListeners() {
		ContentView wv = getWebView();
		// Set up the interception.
		wv.setLinkListener(new ContentViewListener() {
			@Override
			public void onLinkClicked(String url) {
				handleLinkUrl(url);
			}
		});
		// Set up the web view.
		wv.configureSettings();
		wv.configureClient();
		wv.configureDisplay();
		// Subclasses that return false from supportsScaling get no scale detector, and pinches
		// then leave the font size alone.
		if (supportsScaling()) {
			scaleDetector = new ScaleGestureDetector(getActivity(), new ScaleListener());
		}
		gestureDetector = new GestureDetector(getActivity(), this);
		gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
			@Override public boolean onDoubleTap(MotionEvent e) {
				// fullScreenListener is assigned in onAttach, so these callbacks rely on the
				// fragment being attached first.
				fullScreenListener.onDoubleTap();
				return false;
			}
			@Override public boolean onDoubleTapEvent(MotionEvent e) { return false; }
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				fullScreenListener.onSingleTap();
				return false;
			}
		});
		wv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// performClick on ACTION_UP keeps the view's click handling and accessibility
				// events working while touches are intercepted here.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.performClick();
				}
				// Both detectors see every event, and the gesture detector's result becomes this
				// listener's result. The OnGestureListener methods here all return false, so
				// touches normally pass on to the content view's own handling.
				if (scaleDetector != null) {
					scaleDetector.onTouchEvent(event);
				}
				return gestureDetector.onTouchEvent(event);
			}
        });
		// Paints the background once the content view exists; this is why backgroundView must be
		// set first.
		applyBackgroundColor();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		// Each cast fails fast with a ClassCastException naming the missing interface, so an
		// activity must implement all three before the fragment can attach.
		super.onAttach(activity);
		try {
			this.entrySelectedListener = (LexiconListFragment.OnEntrySelectedListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnEntrySelectedListener");
		}
		try {
			this.fullScreenListener = (BaseViewerFragment.TapListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement TapListener");
		}
		try {
			this.fontSizeListener = (TextSizeListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement TextSizeListener");
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		// A pending download check must not run once the fragment has gone.
		if (audioDownloadTask != null) {
			audioDownloadTask.cancel();
		}
		super.onDestroyView();
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false leaves the down event unclaimed by this fragment.
		return false;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings are left to the content view.
		return false;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
	 */
	@Override
	public void onLongPress(MotionEvent e) {
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Scrolling is left to the content view.
		return false;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
	 */
	@Override
	public void onShowPress(MotionEvent e) {
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Taps are handled through onSingleTapConfirmed instead, so both tap listener callbacks
		// come from the double-tap listener.
		return false;
	}
}
