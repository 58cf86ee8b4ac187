package org.renvaren.app.android.dictionary;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.renvaren.app.android.common.TextStyler;
import org.renvaren.app.android.common.components.ComponentListener;
import org.renvaren.app.android.common.fragment.PinFragment;
import org.renvaren.app.android.dictionary.fragment.DictionaryFragment;
import org.renvaren.app.lib.common.model.Record;
import org.renvaren.app.lib.common.model.RecordType;
import org.renvaren.app.lib.search.Dictionary;
import org.renvaren.app.lib.search.LiftReader;
import org.renvaren.app.lib.settings.AppSettings;

/**
 * Base of the app's activities: reaches the application's objects, loads the dictionary, shows
 * fragments and the PIN screen, and keeps the settings in step with the saved preferences.
 */
public abstract class BaseActivity extends AppCompatActivity
{
    private static final String TAG = "Dictionary";

    private boolean appReady = false;

    // Back stack id of the shown PIN screen's transaction
    private int pinBackStackId = -1;

    // Kept here, because the preferences hold their listeners only weakly
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * Id of the view that holds the fragments.
     */
    protected abstract int getContainerId();

    /**
     * Called on the UI thread when the dictionary has been loaded (or could not be).
     */
    protected abstract void onLoadingComplete(boolean success);

    public DictionaryApp getDictionaryApp()
    {
        return (DictionaryApp) getApplication();
    }

    public Dictionary getDictionary()
    {
        return getDictionaryApp().getDictionary();
    }

    public AppSettings getAppSettings()
    {
        return getDictionaryApp().getSettings();
    }

    public org.renvaren.app.lib.common.model.AppSettings getAccessSettings()
    {
        return getDictionaryApp().getAccessSettings();
    }

    public AppDefinition getAppDefinition()
    {
        return getDictionaryApp().getAppDefinition();
    }

    public TextStyler getTextStyler()
    {
        return TextStyler.INSTANCE;
    }

    public String getLocalizedString(String key)
    {
        return getAppSettings().getLocalizedString(key);
    }

    public boolean isUsersEnabled()
    {
        return getAppSettings().hasFeature("users");
    }

    public int getMinFontSize()
    {
        return getAppSettings().getMinFontSize();
    }

    public int getMaxFontSize()
    {
        return getAppSettings().getMaxFontSize();
    }

    public Class<?> getMainActivityClass()
    {
        return DictionaryMainActivity.class;
    }

    /**
     * True once the layout has been built after loading.
     */
    public boolean isAppReady()
    {
        return appReady;
    }

    public void logEvent(String event)
    {
        Log.i(TAG, getClass().getSimpleName() + ": " + event);
    }

    /**
     * Keeps the settings' preferences in step with the saved ones (e.g. the viewer's audio
     * download choice).
     */
    protected void prepareActivity()
    {
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
            {
                copyPreferences(preferences);
            }
        };
        getSharedPreferences(DictionaryFragment.PREFERENCES_NAME, MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Reads the shipped dictionary on a background thread, unless it is loaded already, then
     * calls onLoadingComplete on the UI thread.
     */
    protected void startLoading()
    {
        final Dictionary dictionary = getDictionary();
        if (dictionary.isLoaded()) {
            onLoadingComplete(true);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run()
            {
                boolean success = true;
                try (InputStream in = getAssets().open("dictionary.lift")) {
                    LiftReader.read(in, dictionary);
                    AppDefinition definition = getAppDefinition();
                    dictionary.setName(definition.getName());
                    dictionary.addAudioSource(createAudioSource("audio", RecordType.ASSETS, "audio"));
                    dictionary.addAudioSource(createAudioSource("download", RecordType.DOWNLOAD,
                            definition.getAudioDownloadUrl()));
                    dictionary.setLoaded(true);
                } catch (IOException | IllegalStateException e) {
                    Log.e(TAG, "Cannot load the dictionary", e);
                    success = false;
                }

                final boolean loaded = success;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        onLoadingComplete(loaded);
                    }
                });
            }
        }).start();
    }

    private Record createAudioSource(String id, RecordType type, String name)
    {
        Record source = new Record(id);
        source.setType(type);
        source.setName(name);
        return source;
    }

    /**
     * Ends the layout set-up: the app is ready for the user.
     */
    protected void finishLayoutSetup()
    {
        appReady = true;
    }

    /**
     * Brings the menu in line with the current state.
     */
    protected void refreshState()
    {
        supportInvalidateOptionsMenu();
    }

    /**
     * Copies the saved preferences into the settings, then lets the screen restyle itself.
     */
    protected void applySettings()
    {
        copyPreferences(getSharedPreferences(DictionaryFragment.PREFERENCES_NAME, MODE_PRIVATE));

        if (this instanceof ComponentListener) {
            ((ComponentListener) this).onStylesChanged();
        }
    }

    private void copyPreferences(SharedPreferences preferences)
    {
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                getAppSettings().getPreferences().putString(entry.getKey(), (String) entry.getValue());
            }
        }
    }

    /**
     * Replaces the shown fragment and adds the step to the back stack. A shown PIN screen is
     * closed first, so back does not return to it.
     */
    protected void displayFragment(Fragment fragment, String tag)
    {
        if (isPinFragmentShown()) {
            getSupportFragmentManager().popBackStackImmediate(pinBackStackId,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            onPinFragmentClosed();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(getContainerId(), fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Shows the PIN screen; the accepted PIN is reported with the request code.
     */
    protected void showPinFragment(int requestCode)
    {
        PinFragment fragment = PinFragment.newInstance(requestCode);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(getContainerId(), fragment, "Fragment.Pin");
        transaction.addToBackStack(null);
        pinBackStackId = transaction.commit();
    }

    protected boolean isPinFragmentShown()
    {
        return pinBackStackId >= 0
                && getSupportFragmentManager().findFragmentById(getContainerId()) instanceof PinFragment;
    }

    protected int getPinBackStackId()
    {
        return pinBackStackId;
    }

    protected void onPinFragmentClosed()
    {
        pinBackStackId = -1;
    }

    protected void enterFullScreen()
    {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void exitFullScreen()
    {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The drawable resource tinted with the colour.
     */
    protected Drawable getTintedDrawable(int drawableId, int color)
    {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, drawableId).mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /**
     * Sets the item's title from the UI strings, in the typeface when there is one.
     */
    protected void setMenuItemTitle(MenuItem menuItem, String key, Typeface typeface)
    {
        menuItem.setTitle(getLocalizedString(key));
        applyTypeface(menuItem, typeface);
    }

    /**
     * Gives the navigation menu's items the font of the "ui.menu" style.
     */
    protected void styleNavigationMenu(NavigationView navigationView)
    {
        Typeface typeface = getTextStyler().getTypeface(this, getDictionary(), "ui.menu");
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            applyTypeface(menu.getItem(i), typeface);
        }
    }

    private void applyTypeface(MenuItem menuItem, Typeface typeface)
    {
        if (typeface != null) {
            SpannableString title = new SpannableString(menuItem.getTitle());
            title.setSpan(new TypefaceSpan(typeface), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            menuItem.setTitle(title);
        }
    }
}
