/*
 * Marks an asset as an image; it adds nothing to Asset.
 */
package fr.weldezo.maggoogle.foliomodel;

import android.net.Uri;

/**
 * An image file.
 */
public class RasterAsset extends Asset {
	public RasterAsset(Uri uri) {
		super(uri);
	}
}
