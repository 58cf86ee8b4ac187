/*
 * Renders lists of search results as HTML and checks the entry links and the highlighting of the
 * search text. The highlight text and match settings are set on the renderer and apply to each
 * render that follows, until they are set again.
 */
package org.renvaren.app.lib.search.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

import org.renvaren.app.lib.search.Dictionary;
import org.renvaren.app.lib.search.LiftReaderTest;
import org.renvaren.app.lib.search.MatchSettings;

/* --------------------------------------------------------------------------------------------
 * ResultsRenderer: result links and highlighted matches
 * --------------------------------------------------------------------------------------------
 */
public class ResultsRendererTest {

    @Test
    public void highlightsMatchesWithTheSearchOptions() throws IOException {
        Dictionary dictionary = LiftReaderTest.readShipped();
        ResultsRenderer renderer = new ResultsRenderer(dictionary.getStyles());
        renderer.setDictionary(dictionary);

        // "ete" without accents still highlights the accented "été" in nari, whose headword links
        // to E-3.
        renderer.setHighlight("ete", new MatchSettings(false, false));
        String html = renderer.renderEntries(Arrays.asList(dictionary.findEntry("nari_1")));
        assertTrue(html.contains("<a href=\"E-3\"><span class=\"headword\">nari</span></a>"));
        assertTrue(html.contains("<span class=\"highlight\">été</span>"));

        renderer.setHighlight("water", new MatchSettings(true, false));
        html = renderer.renderEntries(Arrays.asList(dictionary.findEntry("sulu_1"), dictionary.findEntry("sulumaka_1")));
        // The split uses limit -1, so a highlight at the very end still counts. Exactly one
        // "water" is highlighted across both entries, and "waterfall" appears whole, not broken up
        // by a highlight.
        assertEquals(1, html.split("<span class=\"highlight\">water</span>", -1).length - 1);
        assertTrue(html.contains(">waterfall</span>"));
    }
}
