/*
 * Checks that an Index built from dictionary entries lists the gloss words in collation order and
 * links each word back to the entries that carry it. One test builds the first two indexes of the
 * shipped dictionary, read through LiftReaderTest.readShipped. The other builds an index from two
 * entries made by hand. An index has to be built before its words can be read.
 */
package org.renvaren.app.lib.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import org.renvaren.app.lib.common.language.Language;

/* --------------------------------------------------------------------------------------------
 * Index.build: the words of the glosses, sorted by collation, each with its entries
 * --------------------------------------------------------------------------------------------
 */
public class IndexTest {

    /**
     * Gathers the word of each index entry in index order, so one assertEquals can compare a whole
     * ordering.
     */
    private static List<String> words(Index index) {
        List<String> words = new ArrayList<>();
        for (IndexEntry entry : index.getEntries()) {
            words.add(entry.getWord());
        }
        return words;
    }

    @Test
    public void buildSortsWordsAndPointsAtEntries() throws IOException {
        Dictionary dictionary = LiftReaderTest.readShipped();
        Index en = dictionary.getIndex(0);
        en.build(dictionary.getEntries());
        assertTrue(en.isLoaded());
        assertEquals(Arrays.asList("fire", "mother", "river", "summer", "sun", "water",
                "water hole", "waterfall", "well", "yellow"), words(en));
        // Position 5 in the list above is "water", whose only entry has the headword sulu;
        // position 6, "water hole", points at tapi.
        IndexEntry water = en.getEntry(5);
        assertEquals(1, water.getEntries().size());
        assertEquals("sulu", water.getEntries().get(0).getLexicalForm().getText());
        assertEquals("tapi", en.getEntry(6).getEntries().get(0).getLexicalForm().getText());

        // accents are ignored in the order; a definition gives a word too
        Index fr = dictionary.getIndex(1);
        fr.build(dictionary.getEntries());
        // "été" falls between "eau" and "feu", where "ete" would sort, and "chute d'eau" comes
        // before "eau".
        assertEquals(Arrays.asList("cascade", "chute d'eau", "eau", "été", "feu", "jaune", "mère",
                "puits", "rivière", "soleil"), words(fr));
    }

    @Test
    public void wordSharedByEntriesListsEach() {
        Index index = new Index(new Language("en", "en", new ArrayList<>(), true));
        List<Entry> entries = new ArrayList<>();
        // Each gloss is split on ";" and "," into words, so "day" comes from both entries but
        // appears only once in the index.
        for (String gloss : new String[] {"Sun; day", "day, light"}) {
            Entry entry = new Entry(entries.size(), "e" + entries.size());
            WordEntry sense = new WordEntry(new SearchContext());
            sense.addGloss(index.getLanguage(), gloss);
            entry.getSenses().add(sense);
            entries.add(entry);
        }
        index.build(entries);
        // The order ignores case, so "Sun" comes after "light" even though plain string order puts
        // capitals first; position 0, "day", holds both entries.
        assertEquals(Arrays.asList("day", "light", "Sun"), words(index));
        assertEquals(2, index.getEntry(0).getEntries().size());
    }
}
