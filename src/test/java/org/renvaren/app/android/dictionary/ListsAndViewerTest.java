/*
 * Drives the dictionary's lexicon list, its first index list and the entry viewer through the real
 * activity under Robolectric. Each test starts the activity, filters or picks a row, and checks
 * what the viewer shows. The private helpers read the viewer's title, find the content view of the
 * viewer pager's current page, read the last HTML loaded into that page from its shadow, and
 * simulate a link tap by calling the page's WebViewClient directly. The expected counts and words
 * ("sul" gives 3, "yellow", "mother", "water") depend on the dictionary data the app loads.
 */
package org.renvaren.app.android.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.common.components.AlphabetButton;
import org.renvaren.app.android.common.components.ContentView;
import org.renvaren.app.android.dictionary.fragment.IndexListFragment;
import org.renvaren.app.android.dictionary.fragment.MainTabsFragment;
import org.renvaren.app.lib.search.Entry;
import org.renvaren.app.lib.search.Index;
import org.renvaren.app.lib.search.IndexEntry;
import org.robolectric.RobolectricTestRunner;

/**
 * Lexicon list, index list, entry viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsAndViewerTest
{
    @Test
    public void lexiconListsFiltersAndOpensEntry()
    {
        DictionaryMainActivity activity = ActivityRunner.start();
        // the lexicon's page is the pager's first
        View page = (View) ActivityRunner.find(activity.findViewById(R.id.pager), ListView.class).getParent();
        // The list and its filter box are looked up in the same page, so typing into this EditText
        // filters this ListView.
        ListView list = ActivityRunner.find(page, ListView.class);
        EditText filter = ActivityRunner.find(page, EditText.class);
        // With no filter text, the list shows every entry in the dictionary.
        assertEquals(activity.getDictionary().getEntries().size(), list.getAdapter().getCount());

        filter.setText("sul");
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(((Entry) list.getAdapter().getItem(i)).getLexicalForm().getText().startsWith("sul"));
        }

        filter.setText("");
        // Clicking the first alphabet button writes its letter "a" into the empty filter, which
        // leaves a single entry.
        ActivityRunner.find(page, AlphabetButton.class).performClick();
        assertEquals("a", filter.getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        filter.setText("k");
        Entry second = (Entry) list.getAdapter().getItem(1);
        // The item click passes a null view, position 1 and id 1. It opens the second row under
        // the "k" filter, so the viewer's title must equal that entry's lexical form.
        list.performItemClick(null, 1, 1);
        assertEquals(second.getLexicalForm().getText(), viewerTitle(activity));
        assertTrue(shownHtml(activity).contains("yellow"));
    }

    @Test
    public void indexListsWordsFiltersAndOpensItem()
    {
        DictionaryMainActivity activity = ActivityRunner.start();
        MainTabsFragment tabs = ActivityRunner.fragment(activity, "Fragment.Main");
        IndexListFragment indexList = null;
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            // Only the child fragment whose index position is 0 is kept. If several match, the
            // last one found wins.
            if (fragment instanceof IndexListFragment && ((IndexListFragment) fragment).getIndexPosition() == 0) {
                indexList = (IndexListFragment) fragment;
            }
        }
        final ListView list = ActivityRunner.find(indexList.getView(), ListView.class);
        // The index list's adapter is not set right after start, so the test idles until it exists
        // before counting rows.
        ActivityRunner.idleUntil(() -> list.getAdapter() != null);
        Index index = activity.getDictionary().getIndex(0);
        assertEquals(index.getEntries().size(), list.getAdapter().getCount());

        ActivityRunner.find(indexList.getView(), EditText.class).setText("wat");
        ListAdapter adapter = list.getAdapter();
        // Filtering the first index by "wat" leaves three words, and "water" is first.
        assertEquals(3, adapter.getCount());
        IndexEntry water = (IndexEntry) adapter.getItem(0);
        assertEquals("water", water.getWord());

        list.performItemClick(null, 0, 0);
        assertEquals("water", viewerTitle(activity));
        // Opening an index word shows the entries it points to, and the HTML contains the first
        // entry's lexical form.
        assertTrue(shownHtml(activity).contains(water.getEntries().get(0).getLexicalForm().getText()));
    }

    @Test
    public void viewerShowsEntriesPagesAndFollowsLinks()
    {
        DictionaryMainActivity activity = ActivityRunner.start();
        List<Entry> entries = activity.getDictionary().getEntries();

        activity.onEntrySelected(0);
        assertEquals(entries.get(0).getLexicalForm().getText(), viewerTitle(activity));
        assertTrue(shownHtml(activity).contains("mother"));
        View viewer = ActivityRunner.fragment(activity, "Fragment.Viewer").getView();
        // On the first entry there is nothing before it, so Previous is hidden. After Next moves
        // to entry 1, Previous shows again.
        assertEquals(View.GONE, viewer.findViewById(R.id.btnPrev).getVisibility());
        viewer.findViewById(R.id.btnNext).performClick();
        assertEquals(entries.get(1).getLexicalForm().getText(), viewerTitle(activity));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btnPrev).getVisibility());

        activity.onEntrySelected(entries.size() - 1);
        // The viewer is looked up again by its tag after the new selection instead of reusing the
        // earlier view.
        viewer = ActivityRunner.fragment(activity, "Fragment.Viewer").getView();
        // On the last entry, Next is hidden.
        assertEquals(View.GONE, viewer.findViewById(R.id.btnNext).getVisibility());

        // This keeps the last redirect entry in the list. Its target is resolved through findEntry
        // so the title to expect is known.
        Entry redirect = null;
        for (Entry entry : entries) {
            if (entry.isRedirect()) {
                redirect = entry;
            }
        }
        Entry target = activity.getDictionary().findEntry(redirect.getTargetRef());
        // Links name an entry as "E-" plus its id. "E-0" opens the first entry of the list, so id
        // 0 belongs to entries.get(0).
        tapLink(activity, "E-0");
        assertEquals(entries.get(0).getLexicalForm().getText(), viewerTitle(activity));
        // A link to a redirect entry lands on its target, not on the redirect itself.
        tapLink(activity, "E-" + redirect.getId());
        assertEquals(target.getLexicalForm().getText(), viewerTitle(activity));
        assertTrue(shownHtml(activity).contains("water"));
    }

    private static String viewerTitle(DictionaryMainActivity activity)
    {
        View viewer = ActivityRunner.fragment(activity, "Fragment.Viewer").getView();
        return ((TextView) viewer.findViewById(R.id.txtTitle)).getText().toString();
    }

    /**
     * The content view of the viewer's current page.
     */
    private static ContentView shownPage(DictionaryMainActivity activity)
    {
        ViewPager pager = ActivityRunner.fragment(activity, "Fragment.Viewer").getView().findViewById(R.id.pager);
        // Asks the viewer pager's adapter for the item at the current position, which gives the
        // fragment of the page now showing.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return ActivityRunner.find(page.getView(), ContentView.class);
    }

    private static String shownHtml(DictionaryMainActivity activity)
    {
        // Reads the data of the last loadDataWithBaseURL call that the shadow recorded for the
        // page, which is the HTML it shows.
        return shadowOf(shownPage(activity)).getLastLoadDataWithBaseURL().data;
    }

    private static void tapLink(DictionaryMainActivity activity, String link)
    {
        ContentView page = shownPage(activity);
        // The link is handed to the page's WebViewClient as an asset URL. The client then opens
        // the entry the link names, and the override result is ignored.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/" + link);
    }
}
