/*
 * Marks an asset as a PDF; it adds nothing to Asset.
 */
package fr.weldezo.maggoogle.foliomodel;

import android.net.Uri;

/**
 * A PDF file, shown by its first page.
 */
public class PdfAsset extends Asset {
	public PdfAsset(Uri uri) {
		super(uri);
	}
}
