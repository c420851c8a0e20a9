/*
 * An ORMLite row keyed by folio id that holds the folio version and the file path of its cached
 * preview. The preview provider reads and writes these rows.
 */
package fr.weldezo.maggoogle.library.preview;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import fr.weldezo.maggoogle.persistence.PersistenceManager;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Where a folio's preview image is cached on the device, and for which folio version.
 */
@DatabaseTable(tableName = "folio_preview")
public class FolioPreviewRecord {
	/**
	 * Static so that getDao works without an instance. It must be injected before getDao is
	 * called.
	 */
	@Inject static PersistenceManager _persistenceManager;

	@DatabaseField(id = true)
	String _folioId;
	@DatabaseField
	int _version;
	@DatabaseField
	String _path;

	FolioPreviewRecord() {
		// For ORMLite.
	}

	FolioPreviewRecord(String folioId, int version, String path) {
		_folioId = folioId;
		_version = version;
		_path = path;
	}

	static Dao<FolioPreviewRecord, String> getDao() throws SQLException {
		return _persistenceManager.getDao(FolioPreviewRecord.class);
	}
}
