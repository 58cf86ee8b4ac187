/*
 * Robolectric tests of the navigation drawer and the screens it opens: item list and colours,
 * sharing, the PIN-guarded user screens, settings and about. Each test starts the activity through
 * ActivityRunner and presses drawer items by id. Pending fragment transactions are run before
 * checking which fragment fills the container. Web-based screens are checked through the last HTML
 * loaded into their web view. Changing settings or the app definition takes effect on the drawer
 * only after a back press.
 */
package org.renvaren.app.android.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.common.fragment.PinFragment;
import org.renvaren.app.android.common.fragment.ShareDialogFragment;
import org.renvaren.app.android.common.fragment.UserAddFragment;
import org.renvaren.app.android.common.fragment.UsersListFragment;
import org.renvaren.app.android.dictionary.fragment.AboutFragment;
import org.renvaren.app.android.dictionary.fragment.MainTabsFragment;
import org.renvaren.app.android.dictionary.fragment.PlaceholderFragment;
import org.renvaren.app.lib.common.model.Record;
import org.renvaren.app.lib.settings.AppSettings;
import org.robolectric.RobolectricTestRunner;

/**
 * Drawer, share, users behind the PIN, settings, about.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest
{
    @Test
    public void drawerShowsEnabledItemsInItsColoursAndOpensThem()
    {
        DictionaryMainActivity activity = ActivityRunner.start();
        AppSettings settings = activity.getAppSettings();
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        NavigationView drawer = activity.findViewById(R.id.navigation_drawer);

        drawerLayout.openDrawer(GravityCompat.START, false);
        // Home, search, share, add user, user list, settings, text size and about, in menu order.
        assertEquals(Arrays.asList(100, 200, 300, 350, 360, 400, 401, 402), itemIds(drawer));
        // The drawer background, item text and item icons each take their colour from their own ui
        // style.
        assertEquals(color(settings, "ui.drawer", "background-color"),
                ((ColorDrawable) drawer.getBackground()).getColor());
        assertEquals(color(settings, "ui.drawer.item.text", "color"), drawer.getItemTextColor().getDefaultColor());
        assertEquals(color(settings, "ui.drawer.item.icon", "color"), drawer.getItemIconTintList().getDefaultColor());

        // Home stays on the main index
        drawer.getMenu().performIdentifierAction(100, 0);
        // Home closes the drawer and keeps the main tabs in place.
        assertTrue(closed(drawerLayout));
        assertTrue(shown(activity) instanceof MainTabsFragment);

        drawerLayout.openDrawer(GravityCompat.START, false);
        drawer.getMenu().performIdentifierAction(200, 0);
        assertTrue(closed(drawerLayout));
        // Search leaves the main index, so the next Home press goes back to it.
        assertTrue(ActivityRunner.fragment(activity, "Fragment.Search") != null);
        // Home from another screen goes back to the main index
        drawerLayout.openDrawer(GravityCompat.START, false);
        drawer.getMenu().performIdentifierAction(100, 0);
        assertTrue(shown(activity) instanceof MainTabsFragment);

        // switched-off features lose their items
        for (String feature : new String[] {"search", "share-app-link", "share-apk-file", "users"}) {
            // These switches remove the search, share and both user items: 200, 300, 350 and 360.
            settings.getPairs().putPair(feature, "false");
        }
        // After the back press the menu reflects the switched-off features.
        activity.onBackPressed();
        assertEquals(Arrays.asList(100, 400, 401, 402), itemIds(drawer));
    }

    @Test
    public void shareHandsTheChosenWayToTheChooser() throws Exception
    {
        DictionaryMainActivity activity = ActivityRunner.start();

        ListView ways = openShare(activity);
        // The share dialog offers two ways, a link and the app's package file, in that order.
        assertEquals(2, ways.getAdapter().getCount());
        assertEquals(activity.getLocalizedString("Share_App_Link"), ways.getAdapter().getItem(0));
        assertEquals(activity.getLocalizedString("Share_Apk_File"), ways.getAdapter().getItem(1));
        ways.performItemClick(null, 0, 0);
        Intent send = chosen(activity);
        assertEquals("text/plain", send.getType());
        // The link way sends plain text: the localized recommendation followed by the app's
        // address.
        assertEquals(activity.getLocalizedString("Share_App_Link_Recommend") + " https://example.org/dictionary",
                send.getStringExtra(Intent.EXTRA_TEXT));

        openShare(activity).performItemClick(null, 1, 1);
        Intent apk = chosen(activity);
        Uri file = apk.getParcelableExtra(Intent.EXTRA_STREAM);
        // The package file goes through the file provider as its root path plus the installed
        // source path, and the chooser's intent must grant read access to it.
        assertEquals("content://org.renvaren.app.android.dictionary.fileprovider/root"
                + activity.getApplicationInfo().sourceDir, file.toString());
        assertTrue((apk.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void usersAskForThePinThenAddAndList()
    {
        DictionaryMainActivity activity = ActivityRunner.start();
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_drawer)).getMenu();

        // back leaves the PIN screen
        menu.performIdentifierAction(350, 0);
        assertTrue(shown(activity) instanceof PinFragment);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof MainTabsFragment);

        // a wrong PIN opens nothing
        menu.performIdentifierAction(350, 0);
        // A wrong PIN clears the field and keeps the PIN screen.
        EditText pin = enterPin(activity, "4321");
        assertEquals("", pin.getText().toString());
        assertTrue(shown(activity) instanceof PinFragment);

        enterPin(activity, "1234");
        UserAddFragment form = (UserAddFragment) shown(activity);
        List<EditText> fields = views(form.getView(), EditText.class, new ArrayList<>());
        // The add form has five text fields; only the first, the name, and the third, the email,
        // are filled.
        assertEquals(5, fields.size());
        fields.get(0).setText("Mara Oden");
        fields.get(2).setText("mara@example.org");
        ActivityRunner.find(form.getView(), Button.class).performClick();
        // Saving returns to the main tabs and stores the user first in the access settings.
        assertTrue(shown(activity) instanceof MainTabsFragment);
        Record user = activity.getAccessSettings().getUsers().get(0);
        assertEquals("Mara Oden", user.getName());
        // The new user's id is a stamp of a four-digit year, month and day, then hours and
        // minutes.
        assertTrue(user.getId().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // Item 360 asks for the PIN again and then lists users as HTML: name in bold, email, and
        // the id in a date block.
        menu.performIdentifierAction(360, 0);
        enterPin(activity, "1234");
        String html = html(((UsersListFragment) shown(activity)).getView());
        assertTrue(html.contains("<b>Mara Oden</b><br>mara@example.org"));
        assertTrue(html.contains("<div class=\"user-date\">" + user.getId() + "</div>"));
    }

    @Test
    public void settingsOpensAndBackAppliesThem()
    {
        DictionaryMainActivity activity = ActivityRunner.start();
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_drawer)).getMenu();

        menu.performIdentifierAction(400, 0);
        // The settings screen here is a placeholder; a colour is changed behind it.
        assertTrue(shown(activity) instanceof PlaceholderFragment);
        activity.getAppSettings().getStyles().find("BackgroundColor").setValue("Normal", "#123456");
        // Back applies the changed colour to the window background.
        activity.onBackPressed();

        assertTrue(shown(activity) instanceof MainTabsFragment);
        assertEquals(0xff123456, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
    }

    @Test
    public void aboutShowsTheTextAndGoesWithoutOne() throws Exception
    {
        DictionaryMainActivity activity = ActivityRunner.start();
        NavigationView drawer = activity.findViewById(R.id.navigation_drawer);
        String about = activity.getAppDefinition().getAboutText();

        drawer.getMenu().performIdentifierAction(402, 0);
        AboutFragment fragment = ActivityRunner.fragment(activity, "Fragment.About");
        // The about screen shows the app definition's about text as its HTML body.
        assertTrue(html(fragment.getView()).contains("<body>" + about + "</body>"));

        // The about text is removed from the definition's private properties by reflection.
        Field properties = AppDefinition.class.getDeclaredField("properties");
        properties.setAccessible(true);
        ((Properties) properties.get(activity.getAppDefinition())).remove("about");
        activity.onBackPressed();
        // Without an about text the drawer rebuilt on back has no about item.
        assertFalse(itemIds(drawer).contains(402));
    }

    private static int color(AppSettings settings, String style, String property)
    {
        return Color.parseColor(settings.getStyleProperty(style, property));
    }

    /** Runs the drawer's closing slide (views are not drawn here, so it is driven by hand). */
    private static boolean closed(DrawerLayout drawerLayout)
    {
        // Drives the slide for at most 50 steps of 20 ms, about one second, and stops early once
        // the drawer is closed.
        for (int i = 0; i < 50 && drawerLayout.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawerLayout.computeScroll();
        }
        return !drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    private static List<Integer> itemIds(NavigationView drawer)
    {
        // Item ids in menu order, whether or not the drawer is open.
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < drawer.getMenu().size(); i++) {
            ids.add(drawer.getMenu().getItem(i).getItemId());
        }
        return ids;
    }

    private static Object shown(DictionaryMainActivity activity)
    {
        // The empty tag finds nothing; the call only runs pending transactions before the
        // container is read.
        ActivityRunner.fragment(activity, "");
        return activity.getSupportFragmentManager().findFragmentById(R.id.containerId);
    }

    private static ListView openShare(DictionaryMainActivity activity)
    {
        // Runs pending transactions first, so a share dialog opened earlier does not hide this
        // one.
        ActivityRunner.fragment(activity, "");
        ((NavigationView) activity.findViewById(R.id.navigation_drawer)).getMenu().performIdentifierAction(300, 0);
        ShareDialogFragment share = ActivityRunner.fragment(activity, "Fragment.Share");
        return ((AlertDialog) share.getDialog()).getListView();
    }

    private static Intent chosen(DictionaryMainActivity activity)
    {
        // Each share way starts a chooser; the intent it wraps is what is checked.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static EditText enterPin(DictionaryMainActivity activity, String text)
    {
        View view = ((PinFragment) shown(activity)).getView();
        EditText pin = ActivityRunner.find(view, EditText.class);
        pin.setText(text);
        // Types the PIN and presses the screen's first button; the field is returned so its
        // cleared text can be checked.
        ActivityRunner.find(view, Button.class).performClick();
        return pin;
    }

    private static String html(View view)
    {
        return shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Collects every view of the type depth first, without looking inside a view that already
     * matched.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found)
    {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }
}
