package fr.weldezo.maggoogle.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.j256.ormlite.table.TableUtils;

import fr.weldezo.maggoogle.MainApplication;
import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;
import fr.weldezo.maggoogle.library.operation.FolioArchive;
import fr.weldezo.maggoogle.library.operation.FolioDownload;
import fr.weldezo.maggoogle.library.operation.FolioUpdate;
import fr.weldezo.maggoogle.library.operation.SectionDownload;
import fr.weldezo.maggoogle.library.operation.SectionUpdate;
import fr.weldezo.maggoogle.library.preview.FolioPreviewRecord;
import fr.weldezo.maggoogle.model.Article;
import fr.weldezo.maggoogle.model.Folio;
import fr.weldezo.maggoogle.model.OtherFolioPart;
import fr.weldezo.maggoogle.model.Section;
import fr.weldezo.maggoogle.model.Subscription;
import fr.weldezo.maggoogle.utils.Version;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Brings the data stored on the device up to the running viewer version.
 */
@Singleton
public class UpgradeHelper {
	static final String VIEWER_VERSION_KEY = "viewerVersion";

	/**
	 * The persisted classes, as listed in ViewerDatabaseConfigUtil.
	 */
	private static final Class<?>[] CLASSES = new Class[] {
		FolioPreviewRecord.class,
		Folio.class,
		Article.class,
		Section.class,
		OtherFolioPart.class,
		SectionDownload.class,
		FolioDownload.class,
		FolioUpdate.class,
		FolioArchive.class,
		SectionUpdate.class,
		Subscription.class
	};

	private final PersistenceManager _persistenceManager;
	private final SharedPreferences _preferences;

	@Inject
	public UpgradeHelper(Context context, PersistenceManager persistenceManager) {
		_persistenceManager = persistenceManager;
		_preferences = context.getSharedPreferences("upgrade", Context.MODE_PRIVATE);
	}

	/**
	 * When no viewer version is stored, or an older one, creates the missing tables and stores the
	 * running version.
	 */
	public void upgradeViewer() {
		final String stored = _preferences.getString(VIEWER_VERSION_KEY, null);
		if (stored == null || Version.fromString(stored).compareTo(MainApplication.VIEWER_VERSION) < 0) {
			DpsLog.d(DpsLogCategory.DATABASE, "Upgrading the viewer data from %s to %s", stored, MainApplication.VIEWER_VERSION);
			try {
				for (final Class<?> persistedClass : CLASSES) {
					TableUtils.createTableIfNotExists(_persistenceManager.getConnectionSource(), persistedClass);
				}
				_preferences.edit().putString(VIEWER_VERSION_KEY, MainApplication.VIEWER_VERSION.toString()).commit();
			} catch (SQLException e) {
				DpsLog.e(DpsLogCategory.DATABASE, e, "Could not upgrade the viewer data");
			}
		}
	}
}
