package org.renvaren.app.android.dictionary;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The app's own configuration from assets/app.properties: the dictionary's name, the about
 * text, the users' PIN, the audio download address and the store link.
 */
public class AppDefinition
{
    /**
     * The keys read here. Any other key of the file is a settings pair (a feature).
     */
    public static final List<String> KEYS = Arrays.asList("name", "about", "pin",
            "audio-download-url", "store-link");

    private final Properties properties;

    public AppDefinition(Properties properties)
    {
        this.properties = properties;
    }

    public String getName()
    {
        return properties.getProperty("name", "");
    }

    public String getAboutText()
    {
        return properties.getProperty("about", "");
    }

    public String getPin()
    {
        return properties.getProperty("pin", "");
    }

    public String getAudioDownloadUrl()
    {
        return properties.getProperty("audio-download-url", "");
    }

    public String getStoreLink()
    {
        return properties.getProperty("store-link", "");
    }
}
