package org.renvaren.app.lib.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.renvaren.app.lib.common.language.Language;

public class UtilsTest {

	@Test
	public void strings() {
		assertEquals("ete eau", StringUtils.normalize("été eau"));
		assertEquals("", StringUtils.normalize(null));
		assertEquals(Arrays.asList("Title", " Sub", ""), StringUtils.split("Title| Sub|", '|'));
		assertEquals("wav", StringUtils.getFileExtension("audio/kala.wav"));
		assertEquals("", StringUtils.getFileExtension("audio/kala"));
		assertEquals("E-12", Utils.getLinkTarget("file:///android_asset/E-12"));
		assertEquals("A-kala", Utils.getLinkTarget("A-kala"));

		Language fr = new Language("fr", "French", Arrays.asList("a", "b"), true);
		assertEquals("ecole", fr.toCollationForm(" École "));
		assertEquals("", fr.getCollation().getSortKey(null));
	}

	@Test
	public void mixColours() {
		assertEquals("#7f7f7f", ColorUtils.mix("#000000", "#FFFFFF"));
		assertEquals("#3f51b5", ColorUtils.mix("#3F51B5", "cyan"));
		assertEquals("#303f9f", ColorUtils.mix(null, "#303f9f"));
		assertNull(ColorUtils.mix("", "PrimaryColor"));
	}
}
