/*
 * Injectable wrapper that passes a file path to Android's BitmapFactory.decodeFile, decoding at
 * full size with default options.
 */
package fr.weldezo.maggoogle.image;

import android.graphics.Bitmap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes image files.
 */
@Singleton
public class BitmapFactory {
	@Inject
	public BitmapFactory() {
	}

	/**
	 * @return the image, or null when the file is missing or not an image
	 */
	public Bitmap decodeFile(String path) {
		return android.graphics.BitmapFactory.decodeFile(path);
	}
}
