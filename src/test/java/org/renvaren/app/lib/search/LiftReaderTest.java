/*
 * Reads LIFT dictionary data into a Dictionary and checks the entries, languages, indexes,
 * redirects, audio and search results that come out of it. readShipped parses the dictionary.lift
 * asset and readOther parses a small inline document; both are public, so the index, formatter and
 * renderer tests reuse the same data. The shipped dictionary is read once before the tests in this
 * class and shared by them, and no test here changes it. search runs a query over every entry the
 * way the search screen does and returns the matching headwords in entry order.
 */
package org.renvaren.app.lib.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import org.renvaren.app.lib.common.language.Language;
import org.renvaren.app.lib.common.model.FontInfo;
import org.renvaren.app.lib.search.engine.matching.TextMatcher;
import org.renvaren.app.lib.settings.AppSettings;

/* --------------------------------------------------------------------------------------------
 * Reading the shipped dictionary, and searching it as the search screen does
 * --------------------------------------------------------------------------------------------
 */
public class LiftReaderTest {
    /**
     * This is a relative path, resolved against the working directory the tests run from.
     */
    public static final String ASSETS = "src/main/assets/";
    private static Dictionary dictionary;

    /** Valid LIFT that the shipped file lacks: a hyphenated lexicon language with a second
     * headword form, an entry-level note, relations to a sense and to nothing. */
    private static final String OTHER_LIFT = "<lift><entry id=\"lumi_1\"><lexical-unit>"
        + "<form lang=\"qaa-x-oku\"><text>lumi</text></form>"
        + "<form lang=\"qaa-x-oku-fonipa\"><text>\u02c8lu.mi</text></form></lexical-unit>"
        + "<note><form lang=\"en\"><text>Said only after sunset.</text></form></note>"
        + "<sense id=\"lumi_1_s1\"><gloss lang=\"en\"><text>moon</text></gloss></sense></entry>"
        + "<entry id=\"gora_1\"><lexical-unit><form lang=\"qaa-x-oku\"><text>gora</text></form></lexical-unit>"
        + "<sense><gloss lang=\"en\"><text>star</text></gloss><relation type=\"compare\" ref=\"lumi_1_s1\"/>"
        + "<relation type=\"see\" ref=\"none_1\"/></sense></entry><entry id=\"kora_1\"><lexical-unit>"
        + "<form lang=\"qaa-x-oku\"><text>kora</text></form></lexical-unit>"
        + "<relation type=\"_component-lexeme\" ref=\"none_1\"/></entry></lift>";

    /**
     * Each call gets a new Dictionary with default AppSettings, so the two readers share no state.
     * The try block closes the given stream after reading, also when read throws.
     */
    private static Dictionary read(InputStream in) throws IOException {
        Dictionary result = new Dictionary(new AppSettings());
        try (in) {
            LiftReader.read(in, result);
        }
        return result;
    }

    public static Dictionary readShipped() throws IOException {
        return read(new FileInputStream(ASSETS + "dictionary.lift"));
    }

    public static Dictionary readOther() throws IOException {
        return read(new ByteArrayInputStream(OTHER_LIFT.getBytes(StandardCharsets.UTF_8)));
    }

    @BeforeClass
    public static void read() throws IOException {
        dictionary = readShipped();
    }

    /**
     * The query uses the dictionary's own search settings and all of its languages, and each entry
     * gets a new TextMatcher. Matches are collected in dictionary entry order, not ranked.
     */
    private List<String> search(String text) {
        SearchQuery query = new SearchQuery(dictionary.getSearchSettings());
        query.setSearchText(text);
        query.setLanguages(dictionary.getLanguages());
        List<String> found = new ArrayList<>();
        for (Entry entry : dictionary.getEntries()) {
            if (entry.matches(query, new TextMatcher())) {
                found.add(entry.getLexicalForm().getText());
            }
        }
        return found;
    }

    @Test
    public void readsEntriesLanguagesAndIndexes() {
        // There are ten entries. The lexicon language comes first, then the analysis languages
        // "en" and "fr", and "en" is the default analysis language.
        assertEquals(10, dictionary.getEntries().size());
        List<String> codes = new ArrayList<>();
        for (Language language : dictionary.getLanguages()) {
            codes.add(language.getCode());
        }
        assertEquals(Arrays.asList("qaa", "en", "fr"), codes);
        assertEquals("en", dictionary.getLanguages().getAnalysisLanguage().getCode());
        assertTrue(dictionary.getLanguages().getAnalysisLanguage().isDefault());
        // The lexicon alphabet here holds the initials of the headwords, sorted;
        // readsOtherValidLift shows the same thing with lumi, gora and kora giving g, k and l.
        assertEquals(Arrays.asList("a", "k", "n", "p", "s", "t", "v"), dictionary.getLexiconLanguage().getAlphabet());
        // Only the two analysis languages get an index, and the French one stays unloaded until
        // build is called on it.
        assertEquals(2, dictionary.getIndexes().size());
        assertFalse(dictionary.getIndex(1).isLoaded());
        assertEquals("fr", dictionary.getIndex(1).getLanguage().getCode());

        // findEntry looks an entry up by its LIFT id; this entry's numeric id and sort order are
        // both 2.
        Entry kelo = dictionary.findEntry("kelo_2");
        assertEquals(2, kelo.getId());
        assertEquals(2, kelo.getSortOrder());
        Entry pira = dictionary.findEntry("pira_1");
        // A sense keeps its relations as the raw ref strings from the file.
        assertEquals("sulu_1", pira.getSenses().get(0).getRelated().get(0).getRef());
        // a definition stands in for a missing gloss
        Language fr = dictionary.getLanguages().get(2);
        assertEquals("mère", dictionary.findEntry("ama_1").getSenses().get(0).getGloss(fr));
    }

    @Test
    public void readsOtherValidLift() throws IOException {
        Dictionary other = readOther();
        // The lexicon language code keeps the whole hyphenated tag, and the second headword form
        // does not replace the first. A sense id also finds the entry that owns the sense, and a
        // ref to an id that is absent gives null.
        Entry lumi = other.getEntry(0);
        assertEquals("lumi", lumi.getLexicalForm().getText());
        assertEquals("qaa-x-oku", other.getLexiconLanguage().getCode());
        assertEquals(Arrays.asList("g", "k", "l"), other.getLexiconLanguage().getAlphabet());
        assertEquals(1, lumi.getNotes().size());
        assertSame(lumi, other.findEntry("lumi_1_s1"));
        assertEquals(null, other.findEntry("none_1"));
    }

    @Test
    public void readsRedirectAndAudio() {
        // sulo_1 is read as a redirect and keeps its target's id, while the target itself is not a
        // redirect.
        Entry sulo = dictionary.findEntry("sulo_1");
        assertTrue(sulo.isRedirect());
        assertEquals("sulu_1", sulo.getTargetRef());
        assertFalse(dictionary.findEntry("sulu_1").isRedirect());

        Entry sulu = dictionary.findEntry("sulu_1");
        // Audio keys keep their folder prefix. findAudio accepts either the key or the bare file
        // name and returns the same FontInfo, whose family is the folder and whose regular path is
        // the file name.
        assertEquals(Arrays.asList("audio/sulu.wav"), sulu.getAudioKeys());
        assertEquals(Arrays.asList("download/ama.wav"), dictionary.findEntry("ama_1").getAudioKeys());

        FontInfo audio = dictionary.findAudio("audio/sulu.wav");
        assertEquals("audio", audio.getFamily());
        assertEquals("sulu.wav", audio.getRegularPath());
        assertSame(audio, dictionary.findAudio("sulu.wav"));
    }

    @Test
    public void searchesTheShippedData() {
        // "water" matches as a substring of the glosses "water", "waterfall" and "water hole", so
        // three headwords come back, in entry order.
        assertEquals(Arrays.asList("sulu", "sulumaka", "tapi"), search("water"));
        // "été" is a gloss of nari and in kelo's example
        assertEquals(Arrays.asList("kelo", "nari"), search("ete"));
        // "hearth" appears only in voma's note, so notes are searched as well.
        assertEquals(Arrays.asList("voma"), search("hearth"));
        // headwords too, redirect entries included
        assertEquals(Arrays.asList("sulo"), search("sulo"));
    }
}
