package org.renvaren.app.lib.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.renvaren.app.lib.common.language.Language;
import org.renvaren.app.lib.common.model.FontInfo;
import org.renvaren.app.lib.common.model.Record;
import org.renvaren.app.lib.common.sorting.Collation;
import org.renvaren.app.lib.settings.AppSettings;

/* --------------------------------------------------------------------------------------------
 * Dictionary class: the loaded lexicon, its languages, indexes and audio
 * --------------------------------------------------------------------------------------------
 */
public class Dictionary {
    private final AppSettings _styles;
    private String _name = "";
    private boolean _loaded;
    private final List<Entry> _entries = new ArrayList<>();
    private final Map<String, Entry> _entriesByRef = new HashMap<>();
    private final List<Index> _indexes = new ArrayList<>();
    private final DictionaryLanguages _languages = new DictionaryLanguages();
    private final MatchSettings _searchSettings = new MatchSettings(false, false);
    private final Map<String, Record> _audioSources = new HashMap<>();
    private final Map<String, FontInfo> _audio = new LinkedHashMap<>();

    /* ----------------------------------------------------------------------------------------
     * Constructor
     * ----------------------------------------------------------------------------------------
     */
    public Dictionary(AppSettings styles) {
        _styles = styles;
    }

    /* ----------------------------------------------------------------------------------------
     * Methods: entries
     * ----------------------------------------------------------------------------------------
     */
    /**
     * Adds an entry at the end; its id must be its position.
     */
    public void addEntry(Entry entry) {
        _entries.add(entry);
        _entriesByRef.put(entry.getRef(), entry);
    }

    /**
     * Makes another LIFT id of the entry, such as a sense's, find it.
     */
    public void addRef(String ref, Entry entry) {
        if (ref != null) {
            _entriesByRef.put(ref, entry);
        }
    }

    public List<Entry> getEntries() {
        return _entries;
    }

    public Entry getEntry(int id) {
        return _entries.get(id);
    }

    /**
     * The entry with the given LIFT id (its own or a sense's), or null.
     */
    public Entry findEntry(String ref) {
        return _entriesByRef.get(ref);
    }

    /* ----------------------------------------------------------------------------------------
     * Methods: audio
     * ----------------------------------------------------------------------------------------
     */
    public void addAudioSource(Record source) {
        _audioSources.put(source.getId(), source);
    }

    /**
     * The source named by the audio's family.
     */
    public Record getAudioSource(FontInfo audio) {
        return _audioSources.get(audio.getFamily());
    }

    public void addAudio(String key, FontInfo audio) {
        _audio.put(key, audio);
    }

    /**
     * The audio for a key: its LIFT href, its file name (as entry links carry it) or the download
     * URI kept in its italic path. Null if unknown.
     */
    public FontInfo findAudio(String key) {
        FontInfo audio = _audio.get(key);
        if (audio == null) {
            for (FontInfo info : _audio.values()) {
                if (key.equals(info.getRegularPath()) || key.equals(info.getItalicPath())) {
                    return info;
                }
            }
        }
        return audio;
    }

    /* ----------------------------------------------------------------------------------------
     * Methods: get__() and set__()
     * ----------------------------------------------------------------------------------------
     */
    public String getName() {
        return _name;
    }

    public void setName(String value) {
        _name = value;
    }

    public boolean isLoaded() {
        return _loaded;
    }

    public void setLoaded(boolean value) {
        _loaded = value;
    }

    public List<Index> getIndexes() {
        return _indexes;
    }

    public Index getIndex(int position) {
        return _indexes.get(position);
    }

    public DictionaryLanguages getLanguages() {
        return _languages;
    }

    public Language getLexiconLanguage() {
        return _languages.get(0);
    }

    public Collation getMainCollation() {
        return getLexiconLanguage().getCollation();
    }

    public AppSettings getStyles() {
        return _styles;
    }

    public MatchSettings getSearchSettings() {
        return _searchSettings;
    }

    /**
     * True: headwords are matched by a TextMatcher.
     */
    public boolean isMatcherRequired() {
        return true;
    }
}
