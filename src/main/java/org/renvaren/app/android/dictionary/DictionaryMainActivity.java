package org.renvaren.app.android.dictionary;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.renvaren.app.android.common.TextStyler;
import org.renvaren.app.android.common.components.ComponentListener;
import org.renvaren.app.android.common.fragment.PinFragment;
import org.renvaren.app.android.common.fragment.ShareDialogFragment;
import org.renvaren.app.android.common.fragment.UserAddFragment;
import org.renvaren.app.android.common.fragment.UsersListFragment;
import org.renvaren.app.android.common.ui.textsize.TextSizeListener;
import org.renvaren.app.android.common.util.ColorParser;
import org.renvaren.app.android.dictionary.font.FontSizeHelper;
import org.renvaren.app.android.dictionary.fragment.AboutFragment;
import org.renvaren.app.android.dictionary.fragment.BaseViewerFragment;
import org.renvaren.app.android.dictionary.fragment.DictionaryFragment;
import org.renvaren.app.android.dictionary.fragment.IndexListFragment;
import org.renvaren.app.android.dictionary.fragment.LexiconListFragment;
import org.renvaren.app.android.dictionary.fragment.MainTabsFragment;
import org.renvaren.app.android.dictionary.fragment.PlaceholderFragment;
import org.renvaren.app.android.dictionary.fragment.SearchFragment;
import org.renvaren.app.android.dictionary.fragment.ViewerFragment;
import org.renvaren.app.android.dictionary.viewer.ViewerController;
import org.renvaren.app.android.dictionary.viewer.ViewerMode;
import org.renvaren.app.lib.common.model.styles.StyleRule;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.search.Index;
import org.renvaren.app.lib.search.SearchQuery;
import org.renvaren.app.lib.search.Entry;
import org.renvaren.app.lib.settings.AppSettings;

/**
 * Main screen of the dictionary app. Hosts the navigation drawer, the action bar and the
 * fragments for the index, viewer, search, settings, about and user screens.
 */

public class DictionaryMainActivity extends BaseActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        PinFragment.Listener,
        TextSizeListener,
        ComponentListener,
        DictionaryFragment.FragmentListener,
        BaseViewerFragment.TapListener,
        IndexListFragment.IndexSelectedListener,
        LexiconListFragment.OnEntrySelectedListener,
        SearchFragment.OnSearchResultsListener
{
    /**
     * Id of the fragment container. initLayout assigns it to the layout's container, and every
     * transaction and findFragmentById uses it, so they all resolve to the same view.
     */
    @Override
    protected int getContainerId()
    {
        return R.id.containerId;
    }

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Shared with the application object in onCreate. It holds the items that the viewer fragments
     * receive through setIndexItem.
     */
    private ViewerController viewerController = null;
    /**
     * While this is true, the controller is cleared before each new setup. The show methods set it
     * back to true afterwards, so the next setup also starts from a clear controller.
     */
    private boolean cancelPending = true;

    private FontSizeHelper fontMenuHelper = null;

    // Our main screen view
    private View contentView;

    /* Our action bar title */
    private TextView titleView;

    // Tracks the current screen state
    private ScreenState viewState = ScreenState.NONE;

    // Our saved instance UI state
    private Bundle savedState = null;

    /**
     * Prepare the activity and start loading its contents.
     */
    private void initViews()
    {
        // Preparation comes before loading. Layout building is deferred until onLoadingComplete
        // reports success.
        prepareActivity();

        startLoading();
    }

    private void setupDrawer()
    {
        drawerLayout = (DrawerLayout) contentView.findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) contentView.findViewById(R.id.navigation_drawer);

        // Open or close the menu drawer when a user does this top-level menu button
        drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout,
                R.string.drawer_open,   /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        ) {

            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView)
            {
                super.onDrawerClosed(drawerView);
            }

        };

        // The back arrow is tinted white to match the toolbar.
        Drawable drawable = getTintedDrawable(R.drawable.ic_arrow_back_black_24dp, Color.WHITE);
        drawerToggle.setHomeAsUpIndicator(drawable);

        // Set the drawer toggle as the DrawerListener
        drawerLayout.addDrawerListener(drawerToggle);
   }

    /**
     * Create the navigation menu (based on supplied options and other logic)
     */
    private void buildNavMenu()
    {
        Menu navMenu = navigationView.getMenu();

        // Set colors for the menu and iconography
        applyNavColors();

        applyNavHeaderImage();

        // The menu is rebuilt from scratch on every updateActionBar call. Without the clear, items
        // would be added again each time.
        navMenu.clear();

        // Home
        navMenu.add(R.id.nav_menu_group_1, 100, 100, getLocalizedString("Menu_Home"))
                .setIcon(R.drawable.ic_home_white_24dp);

        // Search menu item
        if (hasOption("search")) {
            navMenu.add(R.id.nav_menu_group_1, 200, 101, getLocalizedString("Menu_Search"))
                    .setIcon(R.drawable.ic_search_black_24dp);
        }

        // Share functionality
        if (hasOption("share-app-link") || hasOption("share-apk-file")) {
            // share
            navMenu.add(R.id.nav_menu_group_3, 300, 301, getLocalizedString("Menu_Share_App"))
                    .setIcon(R.drawable.ic_share_black_24dp);

            navMenu.setGroupVisible(R.id.nav_menu_group_3, true);
        }

        // User handling (both protected by a PIN)
        if (isUsersEnabled()) {
            // Both user items go through a PIN screen first. See onNavigationItemSelected, which
            // routes 350 and 360 to the PIN screens.
            navMenu.add(R.id.nav_menu_group_4, 350, 350, getLocalizedString("Menu_Users_Add"))
                    .setIcon(R.drawable.ic_person_add_black_24dp);

            navMenu.setGroupVisible(R.id.nav_menu_group_4, true);

            navMenu.add(R.id.nav_menu_group_4, 360, 360, getLocalizedString("Menu_Users_List"))
                    .setIcon(R.drawable.ic_group_black_24dp);
        }

        // App settings
        if (isSettingsEnabled()) {
            navMenu.add(R.id.nav_menu_group_5, 400, 401, getLocalizedString("Menu_Settings"))
                    .setIcon(R.drawable.ic_settings_black_24dp);
        }

        // Font settings
        navMenu.add(R.id.nav_menu_group_5, 401, 402, getLocalizedString("Menu_Text_Appearance"))
                .setIcon(R.drawable.ic_action_font_bigger_black);

        // About
        if (isAboutEnabled()) {
            navMenu.add(R.id.nav_menu_group_5, 402, 403, getLocalizedString("Menu_About"))
                    .setIcon(R.drawable.ic_info_black_24dp);
        }

        navMenu.setGroupVisible(R.id.nav_menu_group_5, true);

        // handle item touch listener
        navigationView.setNavigationItemSelectedListener(this);

        // Set our drawer state
        drawerToggle.syncState();

        styleNavigationMenu(navigationView);

    }

    /**
     * Apply colors to the menu. Defaulting to a white background with black text.
     */
    private void applyNavColors()
    {
        // A missing or unparsable color falls back to white for the background and black for text
        // and icons.
        String color = getAppSettings().getStyleProperty("ui.drawer", "background-color");
        int backgroundColor = ColorParser.parseColor(color, Color.WHITE);
        navigationView.setBackgroundColor(backgroundColor);

        // Applying a ColorStateList to the components of the menu
        int[][] state = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked},  // checked
                new int[]{}
        };

        color = getAppSettings().getStyleProperty("ui.drawer.item.text", "color");
        int textColorValue = ColorParser.parseColor(color, Color.BLACK);
        int[] textColor = new int[]{textColorValue, textColorValue, textColorValue};
        color = getAppSettings().getStyleProperty("ui.drawer.item.icon", "color");
        int iconColorValue = ColorParser.parseColor(color, Color.BLACK);
        int[] iconColor = new int[]{iconColorValue, iconColorValue, iconColorValue};

        ColorStateList textList = new ColorStateList(state, textColor);
        navigationView.setItemTextColor(textList);

        ColorStateList iconList = new ColorStateList(state, iconColor);
        navigationView.setItemIconTintList(iconList);

        styleNavigationMenu(navigationView);
    }

    /**
     * Check to see if settings are enabled in the config file.
     *
     * @return flag indicating if settings are enabled.
     */
    private boolean isSettingsEnabled()
    {
        return getAppSettings().hasSettings();
    }

    /**
     * Determine if About menu item should be displayed.
     *
     * @return boolean true if enabled
     */
    private boolean isAboutEnabled()
    {
        return StringUtils.isNotEmpty(getAppDefinition().getAboutText());
    }

    private void applyNavHeaderImage()
    {
        // Set the navigation drawer icon image.
        if (navigationView != null && navigationView.getHeaderCount() > 0) {
            // Only the first header view is used. The image is set only when a header exists and
            // contains R.id.navImage.
            View headerLayout = navigationView.getHeaderView(0);
            ImageView imageView = (ImageView) headerLayout.findViewById(R.id.navImage);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.nav_drawer);
            }
        }
    }

    private void openDrawer()
    {
        drawerLayout.openDrawer(Gravity.START);
    }

    private void closeDrawer()
    {
        drawerLayout.closeDrawer(Gravity.START);
    }

    private void initLayout(Bundle savedInstanceState)
    {
        // This is the main screen
        contentView = getLayoutInflater().inflate(R.layout.main, null);

        // Set up a container for Fragments. It's based on a Java generated resource id.
        LinearLayout container = (LinearLayout) contentView.findViewById(R.id.container);
        // The id must be set before the fragment transaction, or the main fragment would have no
        // container to attach to.
        container.setId(getContainerId());

        // Set up the hamburger menu and back arrow location
        setupDrawer();

        // Initialize the main fragment, and add it to the container
        if (savedInstanceState == null) {
            // The initial tabbed page
            MainTabsFragment mainFragment = new MainTabsFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The tag "Fragment.Main" is what getMainFragment looks up.
            transaction.add(getContainerId(), mainFragment, "Fragment.Main");
            transaction.commit();
        }

        // setContentView must run before setupToolbar, which finds R.id.toolbar through the
        // activity.
        setContentView(contentView);

        applyBackground();

        // Perform initial setup of the toolbar (e.g., font)
        setupToolbar();

        // Update the state of the action bar to match the current view
        updateActionBar();

        refreshState();

        finishLayoutSetup();
    }

    /**
     * Replaces the content of the container with the given fragment and adds it to the back stack.
     *
     * @param frag       the fragment to add
     * @param tag        the fragment tag
     * @param transition transition applied to the transaction when greater than zero
     */
    private void showFragment(Fragment frag, String tag, int transition)
    {
        // Replaces whatever fragment is in the container and always adds the step to the back
        // stack, so back returns to the previous fragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(getContainerId(), frag, tag);
        transaction.addToBackStack(null);
        // Only positive values are applied. showFragmentNoTransition passes -1, so no value is
        // applied for that path.
        if (transition > 0) {
            transaction.setTransition(transition);
        }
        transaction.commit();
    }

    /**
     * Set up the viewer controller for an entry given by its index.
     *
     * @param mode        one of the known modes that has displayable viewer lists
     * @param parameterId index of the entry
     */
    private void showViewerCommand(ViewerMode mode, int parameterId)
    {
        // The same clear-then-setup pattern is used by all three show methods, so the controller
        // never mixes items from an earlier view.
        if (cancelPending) {
            getViewerController().clear();
        }

        cancelPending = true;

        getViewerController().setupEntry(mode, parameterId);
    }

    /**
     * Set up the viewer controller for a list of search results.
     *
     * @param mode           one of the known modes that has displayable viewer lists
     * @param list           list of results to display
     * @param matchCondition search condition
     */
    private void showViewerList(ViewerMode mode, List<Entry> list,
                                SearchQuery matchCondition)
    {
        if (cancelPending) {
            getViewerController().clear();
        }

        cancelPending = true;

        getViewerController().setupSearchResults(mode, list, matchCondition);
    }

    /**
     * Set up the viewer controller for an index item.
     *
     * @param mode        viewer mode or type
     * @param item        index item to display
     * @param parameterId item ID
     */
    private void showViewerItem(ViewerMode mode, Index item,
                                int parameterId)
    {
        if (cancelPending) {
            getViewerController().clear();
        }

        cancelPending = true;

        getViewerController().setupIndexItem(mode, item, parameterId);
    }

    private void setViewState(ScreenState screenState)
    {
        viewState = screenState;
    }

    private void openUsersList()
    {
        // Does nothing when users are disabled, even after the PIN was accepted.
        if (isUsersEnabled()) {
            // Create fragment
            UsersListFragment fragment = UsersListFragment.newInstance();

            // add the fragment to the container
            displayFragment(fragment, "Fragment-Users-List");

            // track the new screen state
            setViewState(ScreenState.USERS_LIST);

            // update the action bar text
            updateActionBar();
        }
    }

    @Override
    protected void onLoadingComplete(boolean success)
    {
        // Build the layout once loading has succeeded
        if (success) {
            initLayout(savedState);
        }
    }

    private ViewerController getViewerController()
    {
        return viewerController;
    }

    private void openAbout()
    {
        // Tagged "Fragment.About". hasAbout depends on this exact tag.
        AboutFragment frag = AboutFragment.newInstance();

        // add the fragment to the container
        displayFragment(frag, "Fragment.About");

        setViewState(ScreenState.ABOUT);

        updateActionBar();
    }

    /**
     * Prompt the user for a way to share the app.
     */
    private void shareApp()
    {
        // Any share dialog already present is removed first, so only one is ever shown. The dialog
        // is also placed on the back stack.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("Fragment.Share");

        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);

        // Create and show the dialog.
        ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance();
        shareDialogFragment.show(ft, "Fragment.Share");
    }

    private void notifyViewer()
    {
        // There is nothing to refresh unless a fragment tagged "Fragment.Viewer" is present.
        // Search results use a different tag and are not refreshed here.
        ViewerFragment viewerFragment = getViewerFragment();

        if (viewerFragment != null) {
            viewerFragment.updatePageSizes();
        }
    }

    /**
     * Read and apply the main background color.
     */
    private void applyBackground()
    {
        // Apply background to content view
        String backgroundColor = getAppSettings().getBackgroundColor();
        int colorInt = ColorParser.parseColor(backgroundColor, Color.WHITE);
        // contentView may not exist yet, but the window background is always set so the area
        // behind the content matches.
        if (contentView != null) {
            contentView.setBackgroundColor(colorInt);
        }

        // Force background on the window to match the screen background color
        getWindow().getDecorView().setBackgroundColor(colorInt);
    }

    /**
     * Return true if the drawer is in the open position. Return false if it is closed.
     *
     * @return true if drawer is open
     */
    private boolean isDrawerOpen()
    {
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * Return true if the drawer is in the closed position. Return false if it is open.
     *
     * @return true if drawer is closed
     */
    private boolean isDrawerClosed()
    {
        return !isDrawerOpen();
    }

    /**
     * Sets up the Android action bar.
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    private void setupToolbar()
    {
        // Here we add our toolbar defined in the layout
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            // This must run before getSupportActionBar below, or no action bar would be returned.
            setSupportActionBar(toolbar);

            // Text, color, font
            titleView = (TextView) toolbar.findViewById(R.id.txtTitle);
            // Long titles are kept to one line and cut with an ellipsis.
            titleView.setMaxLines(1);
            titleView.setEllipsize(TextUtils.TruncateAt.END);

            // Apply the title style
            StyleRule style = getAppSettings().getStyles()
                    .getStyle("ui.bar.action.title");
            getTextStyler().applyStyle(getDictionary(), titleView, style, this);
            toolbar.setContentInsetsAbsolute(0, 0);
            toolbar.setContentInsetStartWithNavigation(0);
        }

        final AppSettings config = getAppSettings();

        final ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            // action bar background color
            String backgroundColor = config.getStyleProperty("ui.bar.action", "background-color");
            // The bar keeps its theme background when no color is configured. The same value is
            // passed as both drawable colors.
            if (StringUtils.isNotEmpty(backgroundColor)) {
                actionbar.setBackgroundDrawable(ColorParser.createDrawable(backgroundColor, backgroundColor));
            }

            actionbar.setDisplayShowTitleEnabled(false);
        }

        // Update the status bar (mostly used for background color)
        setupStatusBar();
    }

    /**
     * Set the status bar color that sits above the action bar background color
     */
    private void setupStatusBar()
    {
        final AppSettings config = getAppSettings();

        String backgroundColor = config.getStyleProperty("ui.bar.status", "background-color");
        // The status bar background is changed only when a color is configured. Black is the
        // fallback for an unparsable value.
        if (StringUtils.isNotEmpty(backgroundColor)) {
            ColorDrawable drawable = ColorParser.createColorDrawable(backgroundColor, Color.BLACK);
            drawerLayout.setStatusBarBackground(drawable);
        }
    }

    /**
     * Updates the title of the action bar and the drawer indicator based on the current screen
     * state, then rebuilds the navigation menu.
     */
    private void updateActionBar()
    {
        final ActionBar actionbar = getSupportActionBar();
        // Titles are set only once both the action bar and the title view exist. The navigation
        // menu below is rebuilt either way.
        if (hasActionBarAndTitle() && actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);

            actionbar.setIcon(android.R.color.transparent);

            // Determine the screen state from the displayed fragment if unknown
            if (viewState == ScreenState.NONE) {
                detectViewState();
            }

            // Set title and drawer indicator
            switch (viewState) {
                case INDEX_VIEW:
                    setTitleText(getDictionary().getName());

                    drawerToggle.setDrawerIndicatorEnabled(true);
                    break;
                case DETAIL_VIEW:
                    setTitleText(getDictionary().getName());
                    disableDrawerIndicator();
                    break;
                case SEARCH:
                    setTitleText(getLocalizedString("Menu_Search"));
                    disableDrawerIndicator();
                    break;
                case SETTINGS:
                    setTitleText(getLocalizedString("Menu_Settings"));
                    disableDrawerIndicator();
                    break;
                case ABOUT:
                    setTitleText(getLocalizedString("Menu_About"));
                    disableDrawerIndicator();
                    break;
                case USERS_ADD:
                    setTitleText(getLocalizedString("Menu_Users_Add"));
                    disableDrawerIndicator();
                    break;
                case USERS_LIST:
                    setTitleText(getLocalizedString("Menu_Users_List"));
                    disableDrawerIndicator();
                    break;
                default:
                    // do nothing
            }

            // This makes onPrepareOptionsMenu run again, which shows or hides search and font
            // items based on viewState.
            supportInvalidateOptionsMenu();
        }

        // Set up the menu, since it can change based on internal states
        buildNavMenu();
    }

    /**
     * Disables the drawer indicator.
     */
    private void disableDrawerIndicator() {
        drawerToggle.setDrawerIndicatorEnabled(false);
    }

    /**
     * Return true if the app has an action bar and can set the title.
     *
     * @return true if title can be added to action bar
     */
    private boolean hasActionBarAndTitle()
    {
        final ActionBar actionbar = getSupportActionBar();
        // titleView is set only in setupToolbar when the layout has a toolbar.
        return actionbar != null && titleView != null;
    }

    private void detectViewState()
    {
        // With no fragment, or an unrecognised one, the state defaults to the index view.
        viewState = ScreenState.INDEX_VIEW;

        // Get the displayed fragment to determine the current screen
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());
        if (fragment != null) {
            if (fragment instanceof MainTabsFragment) {
                viewState = ScreenState.INDEX_VIEW;
            } else if (fragment instanceof ViewerFragment) {
                viewState = ScreenState.DETAIL_VIEW;
            } else if (fragment instanceof SearchFragment) {
                viewState = ScreenState.SEARCH;
            } else if (fragment instanceof PlaceholderFragment) {
                viewState = ScreenState.SETTINGS;
            } else if (fragment instanceof AboutFragment) {
                viewState = ScreenState.ABOUT;
            } else if (fragment instanceof PinFragment) {
                PinFragment pinFragment = (PinFragment) fragment;
                // PIN add or PIN list ?
                viewState = pinFragment.getRequestCode() == 1
                        ? ScreenState.USERS_ADD_PIN
                        : ScreenState.USERS_LIST_PIN;
            } else if (fragment instanceof UsersListFragment) {
                viewState = ScreenState.USERS_LIST;
            } else if (fragment instanceof UserAddFragment) {
                viewState = ScreenState.USERS_ADD;
            }
        }
    }


    private void openSettings()
    {
        PlaceholderFragment frag = new PlaceholderFragment();

        // add the fragment to the container
        displayFragment(frag, "Fragment-Settings");

        // track the new screen state
        setViewState(ScreenState.SETTINGS);

        // update the action bar text
        updateActionBar();
    }

    private void openFontSettings()
    {
        // Set starting size and show the font size menu
        int currentFontSize = getAppSettings().getFontSize();
        getFontHelper().setFontSize(currentFontSize);
        // The size is read from settings on each open, so the helper starts from the value saved
        // by onFontSizeChanged.
        getFontHelper().show(0);
    }

    private FontSizeHelper getFontHelper()
    {
        // The helper is created once, but its min and max are refreshed on every call so later
        // changes to the limits apply.
        if (fontMenuHelper == null) {
            fontMenuHelper = new FontSizeHelper(this, getDictionary(), contentView);
        }

        fontMenuHelper.setMinFontSize(getMinFontSize());
        fontMenuHelper.setMaxFontSize(getMaxFontSize());

        return fontMenuHelper;
    }

    private void clearPreferences()
    {
        // This wipes every key in the dictionary preferences file.
        SharedPreferences.Editor editor = getSharedPreferences(DictionaryFragment.PREFERENCES_NAME, MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    private MainTabsFragment getMainFragment() {
        // This returns null before initLayout has added the main fragment.
        return (MainTabsFragment) getSupportFragmentManager().findFragmentByTag("Fragment.Main");
    }

    private ViewerFragment getViewerFragment()
    {
        return (ViewerFragment) getSupportFragmentManager().findFragmentByTag("Fragment.Viewer");
    }

    private boolean hasViewer() {
        return getViewerFragment() != null;
    }

    private boolean hasAbout() {
        return getSupportFragmentManager().findFragmentByTag("Fragment.About") != null;
    }

    private boolean hasSearch() {
        return getSupportFragmentManager().findFragmentByTag("Fragment.Search") != null;
    }

    private boolean hasResults() {
        return getSupportFragmentManager().findFragmentByTag("Fragment.Results") != null;
    }

    private boolean hasSettings() {
        // This tag uses a hyphen, unlike the dotted tags above. It must match the tag used in
        // openSettings.
        return getSupportFragmentManager().findFragmentByTag("Fragment-Settings") != null;
    }

    /**
     * Close out screens that should be handled before the back key takes the user out of the app.
     */
    private void handleBackNavigation()
    {
        FragmentManager fm = getSupportFragmentManager();

        // Pops one back stack entry when any of these screens is present.
        if (hasViewer() || hasSearch() || hasAbout() || hasSettings()) {
            // back to wherever it was before
            fm.popBackStackImmediate();
        } else if (hasResults()) {
            fm.popBackStackImmediate();
        }

        // Apply settings changes
        if (viewState == ScreenState.SETTINGS) {
            closeSettings();
        }

        // The state becomes NONE so updateActionBar detects it from whichever fragment the pop
        // left showing.
        setViewState(ScreenState.NONE);

        updateActionBar();
    }

    /**
     * Apply the settings when leaving the settings view.
     */
    private void closeSettings()
    {
        applySettings();

        styleNavigationMenu(navigationView);

        refreshState();
    }

    private void showMainIndex()
    {
        // Returns to the main fragment and resets the controller to the lexicon list starting at
        // entry 0.
        showFragmentNoTransition(getMainFragment(), "Fragment.Main");
        showViewerCommand(ViewerMode.LIST_LEXICON_ITEMS, 0);

        setViewState(ScreenState.INDEX_VIEW);

        // Update the action bar
        updateActionBar();
    }

    private void openSearch()
    {
        // Show search screen
        SearchFragment frag = new SearchFragment();
        showFragmentNoTransition(frag, "Fragment.Search");

        setViewState(ScreenState.SEARCH);

        // update the action bar text
        updateActionBar();
    }

    @Override
    public void onPinAccepted(int requestCode)
    {
        // Unknown request codes are ignored.
        switch (requestCode) {
            case 1:     // add user
                openUsersAdd();
                break;
            case 2:     // list users
                openUsersList();
                break;
        }
    }

    private void openUsersAddPin()
    {
        if (isUsersEnabled()) {
            // show the PIN screen before adding a user
            showPinFragment(1);

            // track the new screen state
            setViewState(ScreenState.USERS_ADD_PIN);

            // update the action bar text
            updateActionBar();
        }
    }

    private void openUsersAdd()
    {
        if (isUsersEnabled()) {

            // Create fragment
            UserAddFragment fragment = UserAddFragment.newInstance();
            // Callback for translations
            fragment.setTranslator(new UserAddFragment.Translator() {
                @Override
                public String translate(String key)
                {
                    return DictionaryMainActivity.this.getLocalizedString(key);
                }
            });

            // add the fragment to the container
            displayFragment(fragment, "Fragment-Users-Add");

            // track the new screen state
            setViewState(ScreenState.USERS_ADD);

            // update the action bar text
            updateActionBar();
        }
    }

    /**
     * Unlike the add path, this shows the PIN screen without checking isUsersEnabled.
     * openUsersList does check it after the PIN is accepted.
     */
    private void openUsersListPin()
    {
        // show the PIN screen before listing users
        showPinFragment(2);

        // track the new screen state
        setViewState(ScreenState.USERS_LIST_PIN);

        // update the action bar text
        updateActionBar();
    }

    private void restartOrFinish(Bundle savedState)
    {
        // Restart the activity when there is saved state
        if (savedState != null) {
            Intent intent = new Intent(this, getMainActivityClass());
            startActivity(intent);
        }

        finish();
    }

    /**
     * Convenience method for showing a fragment without a transition.
     */
    private void showFragmentNoTransition(Fragment fragment, String tag)
    {
        showFragment(fragment, tag, -1);
    }

    /**
     * Show search results
     *
     * @param searchResults list of results
     * @param search        user search
     */
    private void showSearchResults(List<Entry> searchResults, SearchQuery search)
    {
        // The controller must be filled before the fragment is created, because setIndexItem copies
        // its current items.
        showViewerList(ViewerMode.VIEWER_SEARCH_RESULTS, searchResults, search);

        // An open search screen is popped before the results replace it.
        if (getSupportFragmentManager().findFragmentByTag("Fragment.Search") != null) {
            getSupportFragmentManager().popBackStack();
        }

        ViewerFragment frag = ViewerFragment.newInstance(ViewerMode.VIEWER_SEARCH_RESULTS);
        frag.setIndexItem(viewerController.getItems());

        // add the fragment to the container
        showFragmentNoTransition(frag, "Fragment.Results");

        // update the action bar text
        updateActionBar();
    }

    /**
     * Show the viewer for the selected index item.
     *
     * @param indexItem    indexItem to display
     * @param itemPosition position of the item in the index
     */
    private void showIndexItem(Index indexItem, int itemPosition)
    {
        if (indexItem != null) {
            showViewerItem(ViewerMode.VIEWER_INDEX_ITEM, indexItem, itemPosition);

            ViewerFragment frag = ViewerFragment.newInstance(ViewerMode.VIEWER_INDEX_ITEM);
            frag.setIndexItem(viewerController.getItems());
            // Detail views are pushed onto the back stack, so back returns to the index.
            showFragment(frag, "Fragment.Viewer", FragmentTransaction.TRANSIT_ENTER_MASK);
            setViewState(ScreenState.DETAIL_VIEW);

            updateActionBar();
        }
    }

    /**
     * Show the viewer for a single entry.
     *
     * @param index ordinal index (position) of item
     */
    private void showSingleEntry(int index)
    {
        // Indexes outside the entry list are ignored and leave the screen unchanged.
        if (index >= 0 && index < getDictionary().getEntries().size()) {
            showViewerCommand(ViewerMode.VIEWER_SINGLE_ENTRY, index);

            ViewerFragment frag = ViewerFragment.newInstance(ViewerMode.VIEWER_SINGLE_ENTRY);
            frag.setIndexItem(viewerController.getItems());
            showFragment(frag, "Fragment.Viewer", FragmentTransaction.TRANSIT_ENTER_MASK);
            setViewState(ScreenState.DETAIL_VIEW);

            updateActionBar();
        }
    }

    private boolean hasOption(String option)
    {
        return getAppSettings().hasFeature(option);
    }

    /**
     * Displays a title in the action bar.
     *
     * @param title title to display
     */
    private void setTitleText(String title)
    {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles full screen mode by hiding or showing the action bar.
     */
    @Override
    public void onDoubleTap()
    {
        // A double tap shows a visible bar hidden with full screen mode, and shows a hidden bar
        // again.
        final ActionBar actionbar = getSupportActionBar();

        if (actionbar != null) {
            if (actionbar.isShowing()) {
                enterFullScreen();
                actionbar.hide();
            } else {
                exitFullScreen();
                actionbar.show();
            }
        }
    }

    @Override
    public void onSingleTap()
    {
        // Shows the action bar if it is hidden
        final ActionBar actionBar = getSupportActionBar();

        // A single tap only ever restores the bar. It never hides it.
        if (actionBar != null) {
            if (!actionBar.isShowing()) {
                exitFullScreen();
                actionBar.show();
            }
        }
    }

    @Override
    public void onFontSizeChanged(int size)
    {
        AppSettings config = getAppSettings();
        // The new size is stored in settings first, so the viewer reads it when it refreshes its
        // text size.
        config.setFontSize(size);
        notifyViewer();
    }

    @Override
    public void onEntrySelected(int index)
    {
        showSingleEntry(index);
    }

    @Override
    public void onCloseRequested()
    {
        finish();
    }

    @Override
    public void onStylesChanged()
    {
        // Notify viewer
        ViewerFragment frag = getViewerFragment();
        if (frag != null) {
            frag.applyBackground();
        }

        // Notify main
        MainTabsFragment mainFragment = getMainFragment();
        if (mainFragment != null) {
            mainFragment.applyBackgroundColors();
        }

        // Reset the title text
        setupToolbar();

        // Reset the background color if it has changed
        applyBackground();
    }


    @Override
    public void onFragmentAttached(DictionaryFragment frag)
    {
    }

    @Override
    public void onIndexSelected(Index item, int itemPosition)
    {
        showIndexItem(item, itemPosition);
    }

    @Override
    public void onSearchResults(List<Entry> results, SearchQuery search)
    {
        showSearchResults(results, search);
    }

    @Override
    public void onTextAppearanceChanged()
    {
        notifyViewer();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem)
    {
        boolean handled = false;

        // Close the navigation drawer
        closeDrawer();

        // Now do the task that was selected
        switch (menuItem.getItemId()) {
            case 100:       // home
                if (viewState != ScreenState.INDEX_VIEW) {
                    showMainIndex();
                }
                handled = true;
                break;
            case 200:       // search
                openSearch();
                handled = true;
                break;
            case 300:  // share
                shareApp();
                handled = true;
                break;
            case 350:  // users - add pin
                openUsersAddPin();
                handled = true;
                break;
            case 360:  // users - list pin
                openUsersListPin();
                handled = true;
                break;
            case 400:  // settings
                openSettings();
                handled = true;
                break;
            case 401:  // text look and feel
                openFontSettings();
                handled = true;
                break;
            case 402:  // about
                openAbout();
                handled = true;
                break;
        }

        return handled;
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Sets a 32-bit window format.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onBackPressed()
    {
        if (isPinFragmentShown()) {
            // Leave the PIN screen
            getSupportFragmentManager().popBackStack(getPinBackStackId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

            onPinFragmentClosed();

            setViewState(ScreenState.NONE);

            updateActionBar();
        } else if (hasViewer() || hasSearch() || hasResults() || hasSettings()){
            handleBackNavigation();
        } else {
            super.onBackPressed();

            setViewState(ScreenState.NONE);

            updateActionBar();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        DictionaryApp app = getDictionaryApp();

        // Without a loaded dictionary nothing can be shown, so the activity restarts or finishes.
        if (getDictionary() == null) {
            restartOrFinish(savedInstanceState);
        } else {
            // Quick access to the viewer controller
            viewerController = app.getViewerController();

            // Clear out any old dictionary preferences on a fresh start
            if (savedInstanceState == null) {
                clearPreferences();
            }

            // Keep the saved state for building the layout once loading is complete
            savedState = savedInstanceState;

            initViews();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Useful logcat entry for showing app lifecycle
        logEvent("onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        boolean handled = true;
        int menuItemId = menuItem.getItemId();

        // Handle the back arrow button
        if (menuItemId == android.R.id.home) {
            // Opens the drawer when the toggle is in its drawer mode. Otherwise the button acts as
            // back, and from a viewer it goes straight to the main index.
            if (drawerToggle.isDrawerIndicatorEnabled()) {
                if (isDrawerClosed()) {
                    openDrawer();
                }
            } else {
                // from the viewer go back to the main index, otherwise go back
                if (hasViewer()) {
                    showMainIndex();
                } else {
                    handleBackNavigation();
                }
            }
        }

        // Search button
        else if (menuItemId == R.id.menu_search) {
            openSearch();
        } else if (menuItemId == R.id.menu_font) {
            openFontSettings();
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }

        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Before the app is ready the menu items keep their inflated titles and visibility.
        if (isAppReady()) {
            // Apply the menu font to the items found in the options menu
            Typeface uiTypeface = TextStyler.INSTANCE.getTypeface(this, getDictionary(), "ui.menu");

            // Search
            MenuItem menuItem = menu.findItem(R.id.menu_search);
            setMenuItemTitle(menuItem, "Menu_Search", uiTypeface);
            // Search appears only when the feature is enabled, and never on the about screen.
            menuItem.setVisible(getAppSettings().hasFeature("search") && viewState != ScreenState.ABOUT);

            // Font resize
            menuItem = menu.findItem(R.id.menu_font);
            menuItem.setIcon(getTintedDrawable(R.drawable.ic_action_font_bigger_black,
                    Color.WHITE));
            setMenuItemTitle(menuItem, "Menu_Text_Appearance", uiTypeface);
            // The font button appears only in the detail view.
            menuItem.setVisible(viewState == ScreenState.DETAIL_VIEW);
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        logEvent("onSaveInstanceState");
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        logEvent("onStop");
    }
}
