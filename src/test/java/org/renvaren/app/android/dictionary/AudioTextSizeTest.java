/*
 * Robolectric tests of the entry viewer: audio links, text size and full screen. setUp fakes every
 * media file as one second long and records the shadow of each media player the app creates, so
 * tests can count players and read their state. Links are tapped by handing an asset URL to the
 * page's WebViewClient. The main looper is then idled, or advanced by a set time, to let playback,
 * download waits and fragment changes run.
 */
package org.renvaren.app.android.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.common.components.ContentView;
import org.renvaren.app.android.dictionary.fragment.BaseViewerFragment;
import org.renvaren.app.lib.common.model.AutoDownloadSetting;
import org.renvaren.app.lib.common.model.FontInfo;
import org.renvaren.app.lib.settings.AppSettings;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowGestureDetector;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Audio links, text size, full screen, all from the entry viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTextSizeTest
{
    /**
     * Filled by the create listener in creation order; the first tap that makes a player puts it
     * at index 0.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private DictionaryMainActivity activity;

    @Before
    public void setUp()
    {
        // Any data source reports a duration of 1000 ms and no preparation delay, so playback
        // finishes after one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = ActivityRunner.start();
    }

    @Test
    public void audioLinkPlaysTheShippedAsset()
    {
        // Entry 6 links to an audio file shipped with the app, so the tap plays at once with no
        // download.
        tap(open(6), "A-sulu.wav");
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Two seconds is past the one-second fake duration, so the player has reached its end
        // state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void unknownKeyAndMissingAssetPlayNothing()
    {
        ContentView page = open(6);
        // A key the dictionary does not know makes no player at all.
        tap(page, "A-nothing.wav");
        assertTrue(players.isEmpty());

        // Registers audio whose file does not exist; the tap then creates a player that ends
        // straight away and shows the failure toast.
        FontInfo gone = new FontInfo();
        gone.setFamily("audio");
        gone.setPath("gone.wav");
        activity.getDictionary().addAudio("audio/gone.wav", gone);
        tap(page, "A-gone.wav");
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to open audio file"));
    }

    @Test
    public void missingDownloadAsksOrTellsToConnect()
    {
        // Entry 0 links to audio that must be downloaded first, so the tap asks before fetching.
        ContentView page = open(0);
        tap(page, "A-ama.wav");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Download audio file?", message(dialog));
        CheckBox auto = ActivityRunner.find(dialog.getWindow().getDecorView(), CheckBox.class);
        assertEquals("Download automatically from now on", auto.getText().toString());
        // Ticking the box stores the automatic choice in the settings at once, before any button
        // is pressed.
        auto.performClick();
        assertEquals(AutoDownloadSetting.AUTOMATIC, activity.getAppSettings().getAutoDownloadSetting());
        // Accepting queues exactly one request with the download manager.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(downloads()).getRequestCount());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the tap only shows the connect message; the request count stays
        // at one.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(page, "A-ama.wav");
        assertEquals("To download audio files, please connect to the internet.",
                message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(1, shadowOf(downloads()).getRequestCount());
    }

    @Test
    public void automaticSettingDownloadsAtOnceAndPlaysWhenDone() throws Exception
    {
        // The stored preference alone makes downloads automatic, so no dialog appears.
        activity.getSharedPreferences("dictionary", 0).edit()
                .putString("audio-auto-download", "automatic").apply();
        tap(open(0), "A-ama.wav");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, shadowOf(downloads()).getRequestCount());

        // The path where the downloaded file is expected; its folder must already exist when the
        // request is made.
        File file = new File(activity.getExternalFilesDir(null), "download/ama.wav");
        assertTrue(file.getParentFile().isDirectory());
        // While the file is missing, three seconds of idling make no player beyond the one the tap
        // created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, players.size());
        // Once the file exists, the next second of idling starts a player whose data source is
        // that file.
        assertTrue(file.createNewFile());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowMediaPlayer last = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
        assertEquals(DataSource.toDataSource("file://" + file.getPath()), last.getDataSource());
    }

    @Test
    public void leavingTheViewerStopsThePendingDownload() throws Exception
    {
        activity.getSharedPreferences("dictionary", 0).edit()
                .putString("audio-auto-download", "automatic").apply();
        tap(open(0), "A-ama.wav");
        // Back leaves the viewer before the file appears.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(activity.getExternalFilesDir(null), "download/ama.wav").createNewFile());
        // The file now exists, but three seconds of idling start no new player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // only the player of the tap, which found no file
        assertEquals(1, players.size());
    }

    @Test
    public void pinchAndTextAppearanceChangeTheSizeWithinBounds() throws Exception
    {
        AppSettings settings = activity.getAppSettings();
        ContentView page = open(1);
        int size = settings.getFontSize();
        // The pinch listener is reached through the viewer's private field and called directly
        // with a chosen scale factor.
        ScaleGestureDetector pinch = field(BaseViewerFragment.class, pageFragment(), "scaleDetector");
        shadowOf(pinch).setScaleFactor(1.5f);
        shadowOf(pinch).getListener().onScale(pinch);
        // A 1.5 factor raises the size by 2, and the new size reaches the page as a pixel value in
        // JavaScript.
        assertEquals(size + 2, settings.getFontSize());
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("'" + (size + 2) + "px'"));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_font, 0);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        SeekBar bar = (SeekBar) popup.getContentView();
        // The bar runs from 0 to max minus min, and its progress is the size minus the minimum.
        assertEquals(settings.getMaxFontSize() - settings.getMinFontSize(), bar.getMax());
        assertEquals(size + 2 - settings.getMinFontSize(), bar.getProgress());
        // Progress past the end is clamped to the bar's maximum, so the size becomes the largest
        // allowed.
        bar.setProgress(bar.getMax() + 10);
        assertEquals(settings.getMaxFontSize(), settings.getFontSize());
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("'" + settings.getMaxFontSize() + "px'"));
        popup.dismiss();

        // Wall-clock time passes between this pinch and the earlier one before pinching again at
        // the largest size.
        Thread.sleep(120);
        shadowOf(pinch).getListener().onScale(pinch);
        // A further pinch at the largest size leaves it there.
        assertEquals(settings.getMaxFontSize(), settings.getFontSize());

        NavigationView drawer = activity.findViewById(R.id.navigation_drawer);
        // Drawer item 401 opens the same size bar; progress 0 sets the smallest size.
        drawer.getMenu().performIdentifierAction(401, 0);
        bar = (SeekBar) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        bar.setProgress(0);
        assertEquals(settings.getMinFontSize(), settings.getFontSize());
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("'" + settings.getMinFontSize() + "px'"));
    }

    @Test
    public void doubleTapTogglesFullScreenAndSingleTapShowsTheBar()
    {
        ContentView page = open(1);
        // A touch is dispatched so the page's gesture detector becomes the last active one; its
        // double-tap listener is then called directly.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        GestureDetector.OnDoubleTapListener taps =
                shadowOf(ShadowGestureDetector.getLastActiveDetector()).getOnDoubleTapListener();
        // Each double tap toggles both the action bar and the window's full-screen flag.
        taps.onDoubleTap(null);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue(fullScreen());
        taps.onDoubleTap(null);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertFalse(fullScreen());

        taps.onSingleTapConfirmed(null);
        assertTrue(activity.getSupportActionBar().isShowing());
        // A single tap after entering full screen brings the bar back and leaves full screen.
        taps.onDoubleTap(null);
        taps.onSingleTapConfirmed(null);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertFalse(fullScreen());
    }

    /** Opens the entry in the viewer; returns its page's content view. */
    private ContentView open(int entry)
    {
        // Opens the viewer, runs its pending transactions, then finds the web content of the
        // visible page.
        activity.onEntrySelected(entry);
        ActivityRunner.fragment(activity, "Fragment.Viewer");
        return ActivityRunner.find(pageFragment().getView(), ContentView.class);
    }

    private Fragment pageFragment()
    {
        Fragment viewer = ActivityRunner.fragment(activity, "Fragment.Viewer");
        // The visible page is the child fragment whose user-visible hint is set; null when none
        // is.
        for (Fragment page : viewer.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                return page;
            }
        }
        return null;
    }

    /** A tap on a link of the page. */
    private static void tap(ContentView page, String href)
    {
        // Sends the link as an asset URL, as the page would when a link is tapped, then runs what
        // the tap posted.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/" + href);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DownloadManager downloads()
    {
        return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private boolean fullScreen()
    {
        // True while the window carries the full-screen flag.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private static String message(AlertDialog dialog)
    {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Reads a private field by reflection; the caller's target type decides the cast.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> type, Object object, String name) throws Exception
    {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(object);
    }
}
