/*
 * Marks an asset as HTML; it adds nothing to Asset.
 */
package fr.weldezo.maggoogle.foliomodel;

import android.net.Uri;

/**
 * An HTML page.
 */
public class HtmlAsset extends Asset {
	public HtmlAsset(Uri uri) {
		super(uri);
	}
}
