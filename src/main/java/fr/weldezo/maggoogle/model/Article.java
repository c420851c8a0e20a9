/*
 * An ORMLite-stored article with its id, an anchor to open at and a flag for trusted content.
 */
package fr.weldezo.maggoogle.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An article of a folio.
 */
@DatabaseTable(tableName = "article")
public class Article {
	@DatabaseField(id = true)
	private String _id;
	@DatabaseField
	private String _namedAnchor;
	@DatabaseField
	private boolean _trustedContent;

	Article() {
		// For ORMLite.
	}

	public Article(String id, String namedAnchor, boolean trustedContent) {
		_id = id;
		_namedAnchor = namedAnchor;
		_trustedContent = trustedContent;
	}

	/**
	 * Returns the anchor to open the article at, and clears it so the next view opens at the top.
	 */
	public synchronized String getAndResetNamedAnchor() {
		// Synchronized so that of two concurrent callers only one gets the anchor: "intro", then
		// null. The field changes in memory only.
		final String anchor = _namedAnchor;
		_namedAnchor = null;
		return anchor;
	}

	/**
	 * Whether the article's HTML may run JavaScript.
	 */
	public boolean isTrustedContent() {
		return _trustedContent;
	}
}
