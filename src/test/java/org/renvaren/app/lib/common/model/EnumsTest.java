/*
 * Checks the lookups of the model's enums: by name, by code and by file extension, including their
 * case rules and what they return for null or unknown input.
 */
package org.renvaren.app.lib.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnumsTest {

	@Test
	public void fromNameAndCode() {
		assertEquals(AccessMode.CODE_REQUIRED, AccessMode.fromName("code"));
		// fromName matches case exactly and returns null for a wrong case or for null.
		assertNull(AccessMode.fromName("Code"));
		assertNull(AccessMode.fromName(null));

		assertEquals(Direction.RIGHT_TO_LEFT, Direction.fromCode("RTL"));
		// fromCode ignores case, and null falls back to LEFT_TO_RIGHT.
		assertEquals(Direction.RIGHT_TO_LEFT, Direction.fromCode("rtl"));
		assertEquals(Direction.LEFT_TO_RIGHT, Direction.fromCode("ltr"));
		assertEquals(Direction.LEFT_TO_RIGHT, Direction.fromCode(null));

		assertEquals(Orientation.LANDSCAPE, Orientation.fromName("landscape"));
		assertNull(Orientation.fromName("Portrait"));
	}

	@Test
	public void contentTypeFromExtension() {
		// The extension is matched without regard to case, and a folder in the path does not
		// matter.
		assertEquals(ContentType.IMAGE_PNG, ContentType.fromExtension("img/photo.PNG"));
		// "tiff" is not recognised as an extension, even though IMAGE_TIFF exists and counts as an
		// image below.
		assertEquals(ContentType.NONE, ContentType.fromExtension("scan.tiff"));
		// The extension comes from the last path segment, so a dot in a folder name does not
		// count.
		assertEquals(ContentType.NONE, ContentType.fromExtension("dir.png/file"));
		assertEquals(ContentType.NONE, ContentType.fromExtension(null));

		assertTrue(ContentType.isImage(ContentType.IMAGE_TIFF));
		assertFalse(ContentType.isImage(ContentType.CSS));
		assertTrue(ContentType.isImageExtension("x.jpg"));
		assertFalse(ContentType.isImageExtension("x.mp3"));
	}
}
