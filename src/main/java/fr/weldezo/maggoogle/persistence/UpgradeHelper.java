/*
 * Compares the viewer version saved in the private "upgrade" preferences with
 * MainApplication.VIEWER_VERSION. When the saved one is missing or lower, it creates every table
 * listed in the raw ORMLite config through PersistenceManager's connection source, then saves the
 * running version. Tables that already exist are left as they are, so running the step again is
 * harmless.
 */
package fr.weldezo.maggoogle.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.DatabaseTableConfigLoader;
import com.j256.ormlite.table.TableUtils;

import fr.weldezo.maggoogle.MainApplication;
import fr.weldezo.maggoogle.R;
import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;
import fr.weldezo.maggoogle.utils.Version;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Brings the data stored on the device up to the running viewer version.
 */
@Singleton
public class UpgradeHelper {
	private final Context _context;
	private final PersistenceManager _persistenceManager;
	private final SharedPreferences _preferences;

	@Inject
	public UpgradeHelper(Context context, PersistenceManager persistenceManager) {
		_context = context;
		_persistenceManager = persistenceManager;
		_preferences = context.getSharedPreferences("upgrade", Context.MODE_PRIVATE);
	}

	/**
	 * When no viewer version is stored, or an older one, creates the missing tables of the classes
	 * in the ORMLite config that ViewerDatabaseConfigUtil writes, and stores the running version.
	 */
	public void upgradeViewer() {
		final String stored = _preferences.getString("viewerVersion", null);
		// A missing value means a first run. For example, with a running 32.5.4, a saved 32.5.3
		// compares lower and upgrades, while a saved 32.6 skips everything.
		if (stored == null || Version.fromString(stored).compareTo(MainApplication.VIEWER_VERSION) < 0) {
			DpsLog.d(DpsLogCategory.DATABASE, "Upgrading the viewer data from %s to %s", stored, MainApplication.VIEWER_VERSION);
			try (BufferedReader config = new BufferedReader(new InputStreamReader(_context.getResources().openRawResource(R.raw.ormlite_config)))) {
				for (final DatabaseTableConfig<?> tableConfig : DatabaseTableConfigLoader.loadDatabaseConfigFromReader(config)) {
					TableUtils.createTableIfNotExists(_persistenceManager.getConnectionSource(), tableConfig);
				}
				// Saved only after every table was made, so a failure keeps the old version and
				// the next call tries again; commit writes before returning.
				_preferences.edit().putString("viewerVersion", MainApplication.VIEWER_VERSION.toString()).commit();
			} catch (IOException | SQLException e) {
				DpsLog.e(DpsLogCategory.DATABASE, e, "Could not upgrade the viewer data");
			}
		}
	}
}
