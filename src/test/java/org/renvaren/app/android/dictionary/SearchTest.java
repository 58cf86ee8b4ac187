/*
 * Tests the search screen of the main activity under Robolectric: opening it from the drawer and
 * the toolbar, inserting letters, running a search, and going back. A click on the search button
 * shows a ProgressDialog at once. The results appear later in a results fragment, whose content
 * view receives HTML. The results helper idles the main looper until that HTML has loaded, and the
 * search helper fills the text and both option boxes before clicking. The expected words ("sulu",
 * "tapi", "sulumaka", "nari") come from the dictionary data the app loads.
 */
package org.renvaren.app.android.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.common.components.ContentView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Search: the search screen, the search off the UI thread, the results in the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest
{
    @Test
    public void searchFromDrawerAndToolbarShowsHighlightedResults()
    {
        DictionaryMainActivity activity = ActivityRunner.start();
        NavigationView drawer = activity.findViewById(R.id.navigation_drawer);
        // Triggers the drawer menu item with id 200. The next line expects the search screen to be
        // showing.
        drawer.getMenu().performIdentifierAction(200, 0);
        assertNotNull(ActivityRunner.fragment(activity, "Fragment.Search"));
        // Back closes that search screen, so openSearch can open it again through the toolbar.
        activity.onBackPressed();
        View search = openSearch(activity);
        assertEquals("Match whole words", ((TextView) search.findViewById(R.id.chkMatchWholeWords)).getText());

        // an alphabet button puts its letter in at the cursor
        EditText edit = search.findViewById(R.id.edtSearch);
        edit.setText("ater");
        // The cursor is put at position 0, so the "s" button inserts before "ater" and gives
        // "sater" rather than appending.
        edit.setSelection(0);
        LinearLayout letters = search.findViewById(R.id.barButtons);
        for (int i = 0; i < letters.getChildCount(); i++) {
            TextView letter = (TextView) letters.getChildAt(i);
            if (letter.getText().toString().equals("s")) {
                letter.performClick();
            }
        }
        assertEquals("sater", edit.getText().toString());

        edit.setText("water");
        search.findViewById(R.id.btnSearch).performClick();
        // The dialog is checked right after the click with no idling. It shows at once while the
        // search runs off the UI thread.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        String html = results(activity);
        // Once results has waited for the loaded page, the progress dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(html.contains("<span class=\"highlight\">water</span>"));
        assertTrue(html.contains("sulu") && html.contains("tapi") && html.contains("sulumaka"));
        TextView title = ActivityRunner.fragment(activity, "Fragment.Results").getView().findViewById(R.id.txtTitle);
        // The three matches for "water" (sulu, tapi, sulumaka) give the title "Found: 3".
        assertEquals("Found: 3", title.getText().toString());
    }

    @Test
    public void optionsChangeWhatIsFound()
    {
        DictionaryMainActivity activity = ActivityRunner.start();
        assertTrue(search(activity, "water", false, false).contains("sulumaka"));
        // With whole words on, "water" no longer finds sulumaka.
        assertFalse(search(activity, "water", true, false).contains("sulumaka"));
        assertTrue(search(activity, "ete", false, false).contains("nari"));
        // With accents matched, "ete" no longer finds nari, so nari is found only when accents are
        // ignored.
        assertFalse(search(activity, "ete", false, true).contains("nari"));
    }

    @Test
    public void wordFoundNowhereShowsNoneFound()
    {
        DictionaryMainActivity activity = ActivityRunner.start();
        assertTrue(search(activity, "xylophone", false, false).contains(activity.getString(R.string.search_none)));
    }

    @Test
    public void blankTextStartsNoSearch()
    {
        DictionaryMainActivity activity = ActivityRunner.start();
        View search = openSearch(activity);
        ((EditText) search.findViewById(R.id.edtSearch)).setText("   ");
        search.findViewById(R.id.btnSearch).performClick();
        // Text of only spaces counts as blank. No dialog appears, no results fragment is made, and
        // the search screen stays.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ActivityRunner.fragment(activity, "Fragment.Results"));
        assertNotNull(ActivityRunner.fragment(activity, "Fragment.Search"));
    }

    @Test
    public void backReturnsToTheCaller()
    {
        DictionaryMainActivity activity = ActivityRunner.start();
        // Opens the viewer first so that back, pressed from the search screen, has something to
        // return to.
        activity.onEntrySelected(3);
        Fragment viewer = ActivityRunner.fragment(activity, "Fragment.Viewer");
        openSearch(activity);
        activity.onBackPressed();
        assertNull(ActivityRunner.fragment(activity, "Fragment.Search"));
        assertTrue(viewer.isVisible());
    }

    /** Opens the search screen with the toolbar's button; returns its view. */
    private static View openSearch(DictionaryMainActivity activity)
    {
        // Runs pending main-looper tasks first, so earlier fragment changes have been applied
        // before the toolbar item is used.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_search, 0);
        return ActivityRunner.fragment(activity, "Fragment.Search").getView();
    }

    /** Searches for the text with the options; returns the HTML of the results page. */
    private static String search(DictionaryMainActivity activity, String text, boolean wholeWords, boolean accents)
    {
        View search = openSearch(activity);
        ((EditText) search.findViewById(R.id.edtSearch)).setText(text);
        ((CheckBox) search.findViewById(R.id.chkMatchWholeWords)).setChecked(wholeWords);
        ((CheckBox) search.findViewById(R.id.chkMatchAccents)).setChecked(accents);
        search.findViewById(R.id.btnSearch).performClick();
        return results(activity);
    }

    /** Waits for the results page; returns its HTML. */
    private static String results(DictionaryMainActivity activity)
    {
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the found content view back out.
        final ContentView[] page = new ContentView[1];
        ActivityRunner.idleUntil(() -> {
            Fragment results = activity.getSupportFragmentManager().findFragmentByTag("Fragment.Results");
            // A fragment found by tag but not added has no view, so it counts as not there yet.
            page[0] = results == null || !results.isAdded() ? null
                    : ActivityRunner.find(results.getView(), ContentView.class);
            // Waiting stops only once the results page has had HTML loaded into it, not merely
            // when it exists.
            return page[0] != null && shadowOf(page[0]).getLastLoadDataWithBaseURL() != null;
        });
        return shadowOf(page[0]).getLastLoadDataWithBaseURL().data;
    }
}
