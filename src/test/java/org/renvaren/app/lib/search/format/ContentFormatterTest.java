/*
 * Formats dictionary entries and index entries as HTML documents and checks the links, style sheet
 * and section markup. The formatter is built from the dictionary's styles and then given the
 * dictionary, which it uses to turn refs into entry links; the tests here share both. Entry links
 * are "E-" followed by the target's numeric id, and audio links are "A-" followed by the file
 * name. indexEntryShowsWordThenEntries builds the first index on the shared dictionary before it
 * formats an index entry.
 */
package org.renvaren.app.lib.search.format;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

import org.renvaren.app.lib.search.Dictionary;
import org.renvaren.app.lib.search.Index;
import org.renvaren.app.lib.search.LiftReaderTest;

/* --------------------------------------------------------------------------------------------
 * ContentFormatter: entry and audio links, styles, index entries
 * --------------------------------------------------------------------------------------------
 */
public class ContentFormatterTest {
    private static Dictionary dictionary;
    private static ContentFormatter formatter;

    @BeforeClass
    public static void setUp() throws IOException {
        dictionary = LiftReaderTest.readShipped();
        formatter = new ContentFormatter(dictionary.getStyles());
        formatter.setDictionary(dictionary);
    }

    /**
     * The entry is looked up by its LIFT id.
     */
    private String format(String ref) {
        return formatter.format(dictionary.findEntry(ref));
    }

    @Test
    public void linksToEntriesAndAudio() {
        // E-6 is sulu_1's numeric id, shared by the compare relation on pira and the redirect from
        // sulo.
        String suluLink = "<a href=\"E-6\">sulu</a>";
        // cross reference and redirect both link to the target's id
        assertTrue(format("pira_1").contains("compare: " + suluLink));
        assertTrue(format("sulo_1").contains(suluLink));
        // an audio link carries the file name, which finds the audio again
        assertTrue(format("sulu_1").contains("<a href=\"A-sulu.wav\">"));
        // ama's audio key has a download/ folder, yet the link still carries only the file name.
        assertTrue(format("ama_1").contains("<a href=\"A-ama.wav\">"));
    }

    @Test
    public void formatsOtherValidLift() throws IOException {
        Dictionary other = LiftReaderTest.readOther();
        ContentFormatter otherFormatter = new ContentFormatter(other.getStyles());
        otherFormatter.setDictionary(other);
        // an entry's own note shows; a ref to a sense links to its entry, one to nothing is left out
        assertTrue(otherFormatter.format(other.getEntry(0)).contains("<span class=\"note\" lang=\"en\">Said only"));
        String gora = otherFormatter.format(other.getEntry(1));
        assertTrue(gora.contains("compare: <a href=\"E-0\">lumi</a>"));
        assertFalse(gora.contains("see:"));
        // kora's component relation points at no entry, so no redirect markup is written for it.
        assertFalse(otherFormatter.format(other.getEntry(2)).contains("class=\"redirect\""));
    }

    @Test
    public void documentHasContentStylesAndSections() {
        String html = format("kelo_1");
        // The output is a whole document: a doctype, a style sheet with the content rules but none
        // of the "ui." rules, and a body font size taken from the dictionary styles.
        assertTrue(html.startsWith("<!DOCTYPE html>"));
        assertTrue(html.contains("span.headword {"));
        assertFalse(html.contains("ui."));
        assertTrue(html.contains("body {font-size: " + dictionary.getStyles().getFontSize() + "px}"));
        assertTrue(html.contains("<span class=\"headword\">kelo</span>"));
        assertTrue(html.contains("<span class=\"example\">Kelo sava nari.</span>"));
        assertTrue(html.contains("<span class=\"translation\" lang=\"fr\">Le soleil est chaud en été.</span>"));
        assertTrue(format("voma_1").contains("<span class=\"note\" lang=\"en\">Also the hearth"));
    }

    @Test
    public void indexEntryShowsWordThenEntries() {
        Index index = dictionary.getIndex(0);
        index.build(dictionary.getEntries());
        // Position 5 of the built English index is "water". Its title must come after something
        // else in the document, and before the sulu entry it lists.
        String html = formatter.format(index.getEntry(5));
        int title = html.indexOf("<div class=\"title\"><span class=\"headword\">water</span></div>");
        assertTrue(title > 0);
        assertTrue(html.indexOf("<span class=\"headword\">sulu</span>") > title);
    }
}
