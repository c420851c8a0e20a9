/*
 * Base of the asset kinds, holding just a mutable file URI.
 */
package fr.weldezo.maggoogle.foliomodel;

import android.net.Uri;

/**
 * A file of a folio's content.
 */
public abstract class Asset {
	public Uri uri;

	protected Asset(Uri uri) {
		this.uri = uri;
	}
}
