/*
 * An ORMLite row keyed by section id, so each section has at most one download record.
 */
package fr.weldezo.maggoogle.library.operation;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The persisted record of a section download, kept by the section it acts on.
 */
@DatabaseTable(tableName = "section_download")
public class SectionDownload {
	@DatabaseField(id = true)
	private String _sectionId;
}
