/*
 * An ORMLite row for a section, keyed by its id and holding the id of its folio.
 */
package fr.weldezo.maggoogle.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A section of a folio.
 */
@DatabaseTable(tableName = "section")
public class Section {
	@DatabaseField(id = true)
	private String _id;
	@DatabaseField
	private String _folioId;
}
