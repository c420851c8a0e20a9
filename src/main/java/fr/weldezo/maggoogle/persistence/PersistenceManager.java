/*
 * Opens the viewer.db SQLite database through ORMLite, reading table configs from the raw
 * ormlite_config resource. Both schema hooks are empty, so no table is made or altered when
 * Android creates or upgrades the file.
 */
package fr.weldezo.maggoogle.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import fr.weldezo.maggoogle.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The viewer's database, configured from res/raw/ormlite_config.txt. Its tables are made by
 * {@link UpgradeHelper}.
 */
@Singleton
public class PersistenceManager extends OrmLiteSqliteOpenHelper {
	@Inject
	public PersistenceManager(Context context) {
		// Database version 1, with no cursor factory.
		super(context, "viewer.db", null, 1, R.raw.ormlite_config);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}
