/*
 * Checks how WordEntry.matches searches one sense's glosses, then its example sentence and
 * translation, then its notes, and which MatchType it records in the shared SearchContext. setUp
 * builds a new entry before every test: an English and a French gloss, a lexicon-language example
 * with an English translation, and an English note. The matches helper builds a query over all
 * three languages with the given whole-word and accent options.
 */
package org.renvaren.app.lib.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import org.renvaren.app.lib.common.language.Language;

/* --------------------------------------------------------------------------------------------
 * WordEntry.matches: glosses, then examples, then notes; the search options
 * --------------------------------------------------------------------------------------------
 */
public class WordEntryTest {
    private final Language qaa = new Language("qaa", "qaa", new ArrayList<>(), false);
    private final Language en = new Language("en", "en", new ArrayList<>(), true);
    private final Language fr = new Language("fr", "fr", new ArrayList<>(), false);
    /**
     * The entry records its match type and match length here, and this is how the tests see which
     * part matched.
     */
    private SearchContext context;
    private WordEntry entry;

    @Before
    public void setUp() {
        context = new SearchContext();
        entry = new WordEntry(context);
        entry.addGloss(en, "waterfall");
        entry.addGloss(fr, "cascade écumante");
        Example example = entry.addExample();
        example.getSentence().addGloss(qaa, "Sulumaka lo.");
        example.getTranslation().addGloss(en, "The falls are loud.");
        Note note = new Note();
        note.getStore().addGloss(en, "Also a rapid in a river.");
        entry.getSections().add(note);
    }

    private boolean matches(String text, boolean wholeWords, boolean accents) {
        SearchQuery query = new SearchQuery(new MatchSettings(false, false));
        query.setSearchText(text);
        query.setMatchWholeWords(wholeWords);
        query.setMatchAccents(accents);
        query.setLanguages(Arrays.asList(qaa, en, fr));
        return entry.matches(query);
    }

    private void assertMatch(String text, MatchType type) {
        // The context is reset to NONE first, so a type left over from an earlier search cannot
        // make the assertion pass.
        context.recordMatch(MatchType.NONE);
        assertTrue(text, matches(text, false, false));
        assertEquals(text, type, context.getMatchType());
    }

    @Test
    public void matchesGlossThenExampleThenNote() {
        // "fall" is in the gloss and in the example: the gloss wins
        assertMatch("fall", MatchType.MATCHED_GLOSS);
        // the length recorded is the whole prepared gloss's
        assertEquals("waterfall".length(), context.getMatchLength());
        // The match ignores case, and the French gloss is found as well as the English one.
        assertMatch("CASCADE", MatchType.MATCHED_GLOSS);
        assertEquals("cascade ecumante".length(), context.getMatchLength());
        // "sulumaka" matches the sentence "Sulumaka lo." and "loud" matches its translation, and
        // both record MATCHED_EXAMPLE.
        assertMatch("sulumaka", MatchType.MATCHED_EXAMPLE);
        assertMatch("loud", MatchType.MATCHED_EXAMPLE);
        assertMatch("rapid", MatchType.MATCHED_NOTES);
        assertFalse(matches("hearth", false, false));
    }

    @Test
    public void wholeWordsAndAccentsOptions() {
        // With whole words on, "water" no longer matches inside "waterfall", while "river" still
        // matches as a whole word in the note.
        assertTrue(matches("water", false, false));
        assertFalse(matches("water", true, false));
        assertTrue(matches("waterfall", true, false));
        assertTrue(matches("river", true, false));

        // With the accent option off, both spellings match "écumante"; with it on, only the
        // accented spelling matches.
        assertTrue(matches("ecumante", false, false));
        assertTrue(matches("écumante", false, false));
        assertFalse(matches("ecumante", false, true));
        assertTrue(matches("écumante", false, true));
    }
}
