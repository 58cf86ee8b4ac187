/*
 * Robolectric tests of the main activity's start screen, of leaving the viewer and drawer screens
 * with back and up, and of live colour changes. Each test starts the activity through
 * ActivityRunner, which waits until the dictionary is loaded. It then drives the activity directly
 * and checks which fragment sits in the container.
 */
package org.renvaren.app.android.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.dictionary.fragment.MainTabsFragment;
import org.renvaren.app.lib.search.Dictionary;
import org.renvaren.app.lib.settings.AppSettings;
import org.robolectric.RobolectricTestRunner;

/**
 * Start, back and up, style changes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
    @Test
    public void startShowsNameTabsAndLexicon()
    {
        DictionaryMainActivity activity = ActivityRunner.start();
        Dictionary dictionary = activity.getDictionary();

        TextView title = activity.findViewById(R.id.toolbar).findViewById(R.id.txtTitle);
        assertEquals("Teravi Dictionary", title.getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // One tab for the entry list plus one for each index of the dictionary.
        assertEquals(1 + dictionary.getIndexes().size(), tabs.getTabCount());
        ListView lexicon = ActivityRunner.find(activity.findViewById(R.id.pager), ListView.class);
        // The first list view under the pager is the entry list, with one row per entry.
        assertEquals(dictionary.getEntries().size(), lexicon.getAdapter().getCount());
    }

    @Test
    public void backReturnsToMainScreenThenLeaves()
    {
        DictionaryMainActivity activity = ActivityRunner.start();

        // Selecting an entry by position places the viewer fragment.
        activity.onEntrySelected(1);
        assertNotNull(ActivityRunner.fragment(activity, "Fragment.Viewer"));
        activity.onBackPressed();
        assertMainShown(activity);

        // search, settings, about from the drawer
        NavigationView drawer = activity.findViewById(R.id.navigation_drawer);
        // Each of these items must replace the main tabs, and back must bring them back every
        // time.
        for (int item : new int[] {200, 400, 402}) {
            drawer.getMenu().performIdentifierAction(item, 0);
            // Called only to run pending fragment transactions; the returned fragment is not used.
            ActivityRunner.fragment(activity, "Fragment.Main");
            assertFalse(shown(activity) instanceof MainTabsFragment);
            activity.onBackPressed();
            assertMainShown(activity);
        }

        // With the main tabs showing, back ends the activity instead of swapping fragments.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upGoesFromViewerAndSearchToMainScreen()
    {
        DictionaryMainActivity activity = ActivityRunner.start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        activity.onEntrySelected(0);
        ActivityRunner.fragment(activity, "Fragment.Viewer");
        // The first image button in the toolbar, found depth first, is clicked as the up control.
        ActivityRunner.find(toolbar, ImageButton.class).performClick();
        assertMainShown(activity);

        // Search from the toolbar menu is a second way to leave the main tabs; up must return from
        // it as well.
        toolbar.getMenu().performIdentifierAction(R.id.menu_search, 0);
        assertNotNull(ActivityRunner.fragment(activity, "Fragment.Search"));
        ActivityRunner.find(toolbar, ImageButton.class).performClick();
        assertMainShown(activity);
    }

    @Test
    public void styleChangeRecoloursBackgroundAndTabs()
    {
        DictionaryMainActivity activity = ActivityRunner.start();
        AppSettings settings = activity.getAppSettings();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar background is a gradient whose first colour must equal the action bar
        // style's background colour.
        int barColor = Color.parseColor(settings.getStyleProperty("ui.bar.action", "background-color"));
        assertEquals(barColor, ((GradientDrawable) toolbar.getBackground()).getColors()[0]);

        // Only the settings change here; the views keep their old colours until onStylesChanged
        // runs.
        settings.getStyles().find("BackgroundColor").setValue("Normal", "#123456");
        settings.getStyles().find("TabBackgroundColor").setValue("Normal", "#654321");
        activity.onStylesChanged();

        View decor = activity.getWindow().getDecorView();
        // A six-digit colour parses as fully opaque, hence the 0xff alpha byte.
        assertEquals(0xff123456, ((ColorDrawable) decor.getBackground()).getColor());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(0xff654321, ((ColorDrawable) tabs.getBackground()).getColor());
    }

    /**
     * Reads the container without running pending transactions, so callers run them first.
     */
    private static Object shown(DictionaryMainActivity activity)
    {
        return activity.getSupportFragmentManager().findFragmentById(R.id.containerId);
    }

    /**
     * Runs pending transactions, then checks that the main tabs fill the container.
     */
    private static void assertMainShown(DictionaryMainActivity activity)
    {
        ActivityRunner.fragment(activity, "Fragment.Main");
        assertTrue(shown(activity) instanceof MainTabsFragment);
    }
}
