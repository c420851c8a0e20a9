/*
 * A folio as stored by ORMLite: its feed properties, its installed version, a flag for whether it
 * is kept, and a change signal. Setters for feed properties dispatch a one-item change list only
 * when the value actually differs. persist and unpersist write or delete the row through the DAO
 * of the statically injected persistence manager.
 */
package fr.weldezo.maggoogle.model;

import com.google.common.base.Objects;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import fr.weldezo.maggoogle.persistence.PersistenceManager;
import fr.weldezo.maggoogle.signal.Signal;
import fr.weldezo.maggoogle.signal.SignalFactory;
import fr.weldezo.maggoogle.utils.ModificationKey;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * A publication of the library, as the library feed describes it.
 */
@DatabaseTable(tableName = "folio")
public class Folio {
	@Inject static PersistenceManager _persistenceManager;

	@DatabaseField(id = true)
	private String _id;
	@DatabaseField
	private String _title;
	@DatabaseField
	private int _version;
	@DatabaseField
	private String _coverUrl;
	/**
	 * Defaults to -1, so a new folio reads as not installed.
	 */
	@DatabaseField
	private int _installedVersion = -1;
	/**
	 * New folios are kept by default; LibraryUpdate clears this for folios the server dropped.
	 */
	@DatabaseField
	private boolean _shouldPersist = true;

	/**
	 * Not a DatabaseField, so listeners are not stored, and a folio loaded from the database
	 * starts with a fresh signal.
	 */
	private final SignalFactory.SignalImpl<List<PropertyChange<Folio>>> _changedSignal = new SignalFactory.SignalImpl<List<PropertyChange<Folio>>>();

	Folio() {
		// For ORMLite.
	}

	public Folio(String id) {
		_id = id;
	}

	public static Dao<Folio, String> getDao() throws SQLException {
		return _persistenceManager.getDao(Folio.class);
	}

	public String getId() {
		return _id;
	}

	public String getTitle() {
		return _title;
	}

	public void setTitle(String title) {
		final String old = _title;
		_title = title;
		changed("title", old, title);
	}

	public int getVersion() {
		return _version;
	}

	public void setVersion(int version) {
		final int old = _version;
		_version = version;
		changed("version", old, version);
	}

	public String getCoverUrl() {
		return _coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		final String old = _coverUrl;
		_coverUrl = coverUrl;
		changed("coverUrl", old, coverUrl);
	}

	/**
	 * @return the installed version, or -1 when nothing is installed
	 */
	public int getInstalledVersion() {
		return _installedVersion;
	}

	/**
	 * False once the server no longer lists the folio: unless installed, it is then deleted on the
	 * next load.
	 */
	public boolean shouldPersist() {
		return _shouldPersist;
	}

	public void setShouldPersist(boolean shouldPersist) {
		_shouldPersist = shouldPersist;
	}

	/**
	 * No operation works on a folio alone, so no key but the library model's may modify it.
	 */
	public boolean validateKey(ModificationKey modificationKey) {
		// Returns false for every key.
		return false;
	}

	public Signal<List<PropertyChange<Folio>>> getChangedSignal() {
		return _changedSignal;
	}

	public void persist() throws SQLException {
		// createOrUpdate inserts a new id or overwrites the row that has the same id.
		getDao().createOrUpdate(this);
	}

	public void unpersist() throws SQLException {
		getDao().delete(this);
	}

	private void changed(String propertyName, Object oldValue, Object newValue) {
		// Objects.equal handles nulls and boxed values. setVersion(3) on a folio already at 3
		// signals nothing, while a change from null to "a" signals.
		if (!Objects.equal(oldValue, newValue)) {
			_changedSignal.dispatch(PropertyChange.createList(this, propertyName, oldValue, newValue));
		}
	}
}
