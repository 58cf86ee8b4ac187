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
		assertNull(AccessMode.fromName("Code"));
		assertNull(AccessMode.fromName(null));

		assertEquals(Direction.RIGHT_TO_LEFT, Direction.fromCode("RTL"));
		assertEquals(Direction.RIGHT_TO_LEFT, Direction.fromCode("rtl"));
		assertEquals(Direction.LEFT_TO_RIGHT, Direction.fromCode("ltr"));
		assertEquals(Direction.LEFT_TO_RIGHT, Direction.fromCode("xx"));
		assertEquals(Direction.LEFT_TO_RIGHT, Direction.fromCode(null));

		assertEquals(Orientation.LANDSCAPE, Orientation.fromName("landscape"));
		assertNull(Orientation.fromName("Portrait"));

		assertEquals(AutoDownloadSetting.AUTOMATIC, AutoDownloadSetting.fromValue(AutoDownloadSetting.AUTOMATIC.getValue()));
		assertEquals(AutoDownloadSetting.ALWAYS_PROMPT, AutoDownloadSetting.fromValue("sometimes"));
		assertEquals(AutoDownloadSetting.ALWAYS_PROMPT, AutoDownloadSetting.fromValue(null));
	}

	@Test
	public void contentTypeFromExtension() {
		assertEquals(ContentType.IMAGE_PNG, ContentType.fromExtension("img/photo.PNG"));
		assertEquals(ContentType.IMAGE_JPEG, ContentType.fromExtension("a.b.jpeg"));
		assertEquals(ContentType.HTML, ContentType.fromExtension("page.xhtml"));
		assertEquals(ContentType.IMAGE_TIFF, ContentType.fromExtension("scan.tif"));
		assertEquals(ContentType.MEDIA_WAV, ContentType.fromExtension("audio/kala.wav"));
		assertEquals(ContentType.NONE, ContentType.fromExtension("scan.tiff"));
		assertEquals(ContentType.NONE, ContentType.fromExtension("README"));
		assertEquals(ContentType.NONE, ContentType.fromExtension("dir.png/file"));
		assertEquals(ContentType.NONE, ContentType.fromExtension(null));

		assertTrue(ContentType.isImage(ContentType.IMAGE_TIFF));
		assertFalse(ContentType.isImage(ContentType.CSS));
		assertTrue(ContentType.isImageExtension("x.jpg"));
		assertFalse(ContentType.isImageExtension("x.mp3"));
	}
}
