/*
 * An ORMLite row for a folio part, keyed by its own id and holding the id of its folio.
 */
package fr.weldezo.maggoogle.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A part of a folio that is neither an article nor a section.
 */
@DatabaseTable(tableName = "other_folio_part")
public class OtherFolioPart {
	@DatabaseField(id = true)
	private String _id;
	@DatabaseField
	private String _folioId;
}
