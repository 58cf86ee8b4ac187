/*
 * Builds the application's settings on top of AppBase: the constructor runs init, which sets the
 * project name, data format, theme colours, default key-value pairs, font size and English
 * interface strings, then creates the data store, the set of loaded file names and the session
 * data. fillSettings later turns the gathered key-value pairs into a SettingsMap. Page size and
 * the font size limits are fixed in code rather than read from settings.
 */
package org.renvaren.app.lib.settings;

import java.util.HashSet;
import java.util.Set;

import org.renvaren.app.lib.common.AppBase;
import org.renvaren.app.lib.common.model.KeyValueList;
import org.renvaren.app.lib.common.config.session.SessionData;
import org.renvaren.app.lib.common.config.values.SettingsMap;

/* --------------------------------------------------------------------------------------------
 * AppSettings class
 * --------------------------------------------------------------------------------------------
 */
public class AppSettings extends AppBase {
    private Store _store;
    private SessionData _sessionData;
    private Set<String> _loadedFiles;

    /**
     * Starting font size; 18 lies inside the 10 to 60 range returned by getMinFontSize and
     * getMaxFontSize.
     */
    private int _fontSize = 18;

    /* ----------------------------------------------------------------------------------------
     * Methods: get__(), has__(), set__(), is__()
     * ----------------------------------------------------------------------------------------
     */
    public String getBackgroundColor() {
        return getStyleProperty("ui.background", "background-color");
    }
    public String getTextColor() {
        // Looks up the TextColor style with the default text colour as fallback, and passes that
        // same default to toColorValue as well.
        return toColorValue(getStyles().getValue("TextColor", getDefaultTextColor()), getDefaultTextColor());
    }
    public int getPageSize() {
        return 20;
    }
    public Store getStore() {
        return _store;
    }
    public Set<String> getLoadedFiles() {
        return _loadedFiles;
    }
    public SessionData getSessionData() {
        return _sessionData;
    }
    public boolean isAudioFilePrepared() {
        // Read from preferences, giving false when the key has never been written.
        return getPreferences().getBoolean("audio-file-prepared", false);
    }

    public void setAudioFilePrepared(boolean value) {
        getPreferences().putBoolean("audio-file-prepared", value);
    }

    @Override
    public int getMinFontSize() {
        return 10;
    }
    @Override
    public int getMaxFontSize() {
        return 60;
    }

    /* ----------------------------------------------------------------------------------------
     * Constructor
     * ----------------------------------------------------------------------------------------
     */
    public AppSettings() {
        super();
        // Runs after super() returns, so the field initialiser has already set _fontSize to 18
        // when init reads it.
        init();
    }

    /* ----------------------------------------------------------------------------------------
     * Methods
     * ----------------------------------------------------------------------------------------
     */

    /* ----------------------------------------------------------------------------------------
     * Method: init()
     * ----------------------------------------------------------------------------------------
     */
    @Override
    protected void init() {
        super.init();

        // app info
        setProjectName("DAB");

        // app settings
        FormatSetup.apply(this, DataFormat.LIFT);
        // The theme is applied before the default pairs and the font size; the defaults go into
        // getPairs, which fillSettings reads later.
        ThemeColors.applyTheme(this);
        DefaultSettings.applyDefaults(this);
        setFontSize(_fontSize);

        // ui strings
        UiStrings.applyStrings(this);

        // data
        _store = new Store();

        // misc
        _loadedFiles = new HashSet<>();
        _sessionData = new SessionData();
    }

    /* ----------------------------------------------------------------------------------------
     * Methods: fill__()
     * ----------------------------------------------------------------------------------------
     */
    @Override
    protected void fillSettings(SettingsMap values) {
        KeyValueList settings = getPairs();

        // Clearing first makes each call rebuild the map from the current pairs instead of adding
        // to what an earlier call left.
        values.clear();

        addSettings(values, settings);
        addDefaults(values, settings);

        addSearchOptions(values, settings);
    }
}
