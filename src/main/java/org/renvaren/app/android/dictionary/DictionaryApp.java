/*
 * Creates the process-wide objects once, in onCreate, and hands out the same instances through its
 * getters. The dictionary is built on the settings and the cache on the dictionary, so they are
 * made in that order. It then reads app.properties as UTF-8. The keys that AppDefinition knows
 * stay in the definition, and every other key becomes a settings pair. Finally, the PIN is copied
 * into new access settings.
 */
package org.renvaren.app.android.dictionary;

import android.app.Application;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.renvaren.app.android.dictionary.viewer.ViewerController;
import org.renvaren.app.lib.search.Dictionary;
import org.renvaren.app.lib.settings.AppSettings;

/**
 * The application object: creates the settings, the (still empty) dictionary, the viewer
 * controller and the cache, and reads the app's configuration from assets/app.properties.
 */
public class DictionaryApp extends Application
{
    private AppSettings settings;
    private Dictionary dictionary;
    private ViewerController viewerController;
    private DictionaryCache cache;
    private org.renvaren.app.lib.common.model.AppSettings accessSettings;
    private AppDefinition appDefinition;
    private Set<String> downloadRegistry;
    private FileLocator fileLocator;

    @Override
    public void onCreate()
    {
        super.onCreate();

        settings = new AppSettings();
        dictionary = new Dictionary(settings);
        viewerController = new ViewerController();
        cache = new DictionaryCache();
        cache.setDictionary(dictionary);
        downloadRegistry = new HashSet<>();
        fileLocator = new FileLocator(this);

        Properties properties = new Properties();
        // A missing or unreadable file is logged and leaves the properties empty, so each
        // AppDefinition getter returns its default.
        try (InputStream in = getAssets().open("app.properties")) {
            // Read through a UTF-8 reader; Properties.load on a bare stream would read the bytes
            // as ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("DictionaryApp", "Cannot read app.properties: " + e.getMessage());
        }
        appDefinition = new AppDefinition(properties);
        // Every other key is a feature of the settings (e.g. users=true).
        for (String key : properties.stringPropertyNames()) {
            // For example, store-link stays out of the pairs, while a key such as share-apk-file
            // is put in.
            if (!AppDefinition.KEYS.contains(key)) {
                settings.getPairs().putPair(key, properties.getProperty(key));
            }
        }

        accessSettings = new org.renvaren.app.lib.common.model.AppSettings();
        // PinFragment compares the typed PIN against this value.
        accessSettings.setPin(appDefinition.getPin());
    }

    public AppSettings getSettings()
    {
        return settings;
    }

    public Dictionary getDictionary()
    {
        return dictionary;
    }

    public ViewerController getViewerController()
    {
        return viewerController;
    }

    public DictionaryCache getCache()
    {
        return cache;
    }

    public org.renvaren.app.lib.common.model.AppSettings getAccessSettings()
    {
        return accessSettings;
    }

    public AppDefinition getAppDefinition()
    {
        return appDefinition;
    }

    public Set<String> getDownloadRegistry()
    {
        return downloadRegistry;
    }

    public FileLocator getFileLocator()
    {
        return fileLocator;
    }
}
