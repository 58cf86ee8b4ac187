/*
 * Classifies web resources by file extension and tells whether a type is an image. fromExtension
 * drives isImageExtension.
 */
package org.renvaren.app.lib.common.model;

import org.renvaren.app.lib.common.util.StringUtils;

/*
 * A list of web content types we care about. */
public enum ContentType {
	NONE,
	HTML,
	JAVASCRIPT,
	CSS,
	IMAGE_PNG,
	IMAGE_JPEG,
	IMAGE_TIFF,
	FONT_TTF,
	MEDIA_MP3,
	MEDIA_3GP,
	MEDIA_OGG,
	MEDIA_WAV;

	/**
	 * Compares the extension from StringUtils.getFileExtension without regard to case, so
	 * "photo.JPG" and "photo.jpeg" both give IMAGE_JPEG. Only "tif", not "tiff", maps to
	 * IMAGE_TIFF, and any unlisted extension yields NONE.
	 */
	public static ContentType fromExtension(String path) {
		ContentType result = NONE;
		String ext = StringUtils.getFileExtension(path);
		if (ext.equalsIgnoreCase("png"))
			result = IMAGE_PNG;
		else if ((ext.equalsIgnoreCase("jpg")) || (ext.equalsIgnoreCase("jpeg")))
			result = IMAGE_JPEG;
		else if (ext.equalsIgnoreCase("css"))
			result = CSS;
		else if (ext.equalsIgnoreCase("js"))
			result = JAVASCRIPT;
		else if ((ext.equalsIgnoreCase("html")) || (ext.equalsIgnoreCase("htm")) || (ext.equalsIgnoreCase("xhtml")))
			result = HTML;
		else if (ext.equalsIgnoreCase("tif"))
			result = IMAGE_TIFF;
		else if (ext.equalsIgnoreCase("ttf"))
			result = FONT_TTF;
		else if (ext.equalsIgnoreCase("mp3"))
			result = MEDIA_MP3;
		else if (ext.equalsIgnoreCase("3gp"))
			result = MEDIA_3GP;
		else if (ext.equalsIgnoreCase("ogg"))
			result = MEDIA_OGG;
		else if (ext.equalsIgnoreCase("wav"))
			result = MEDIA_WAV;
		return result;
	}

	/**
	 * Only the three image constants count; NONE and null give false.
	 */
	public static boolean isImage(ContentType type) {
		return ((type == IMAGE_PNG) || (type == IMAGE_JPEG) || (type == IMAGE_TIFF));
	}

	public static boolean isImageExtension(String path) {
		ContentType type = fromExtension(path);
		return isImage(type);
	}
}
