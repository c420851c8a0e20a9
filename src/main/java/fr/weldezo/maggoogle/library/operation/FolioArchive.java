/*
 * An ORMLite row keyed by folio id, so each folio has at most one archive record.
 */
package fr.weldezo.maggoogle.library.operation;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The persisted record of a folio archive, kept by the folio it acts on.
 */
@DatabaseTable(tableName = "folio_archive")
public class FolioArchive {
	@DatabaseField(id = true)
	private String _folioId;
}
