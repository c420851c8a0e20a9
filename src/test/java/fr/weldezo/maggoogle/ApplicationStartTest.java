/*
 * Robolectric tests of the start-up database step. The application start must already have created
 * a table for each persisted class and saved the running viewer version. A later upgradeViewer
 * must run only when the saved version is lower. The standalone ViewerDatabaseConfigUtil, run in
 * its own JVM, must list every persisted class in the config it writes.
 */
package fr.weldezo.maggoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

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
import fr.weldezo.maggoogle.persistence.UpgradeHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {
	/**
	 * Every persisted class; each test checks all of these.
	 */
	private static final Class<?>[] CLASSES = {
		FolioPreviewRecord.class, Folio.class, Article.class, Section.class, OtherFolioPart.class, SectionDownload.class,
		FolioDownload.class, FolioUpdate.class, FolioArchive.class, SectionUpdate.class, Subscription.class
	};

	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	@Test
	public void startCreatesEveryTableAndStoresTheViewerVersion() throws Exception {
		// No upgrade call here: the tables come from the application start that Robolectric
		// performs before the test.
		final ConnectionSource connectionSource = Folio.getDao().getConnectionSource();
		for (final Class<?> persistedClass : CLASSES) {
			assertTrue(persistedClass.getSimpleName(), DaoManager.createDao(connectionSource, persistedClass).isTableExists());
		}
		// The running viewer version, as Version.toString writes it with three parts.
		assertEquals("32.5.4", RuntimeEnvironment.getApplication().getSharedPreferences("upgrade", Context.MODE_PRIVATE).getString("viewerVersion", null));
	}

	@Test
	public void upgradeRunsOnlyForANewerViewer() throws Exception {
		final SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("upgrade", Context.MODE_PRIVATE);
		final UpgradeHelper upgradeHelper = MainApplication.getApplication().getApplicationGraph().get(UpgradeHelper.class);
		final ConnectionSource connectionSource = Folio.getDao().getConnectionSource();
		// Dropping one table shows whether an upgrade ran.
		TableUtils.dropTable(connectionSource, Section.class, false);
		// 32.6 is newer than 32.5.4, so the call is skipped and Section stays missing.
		preferences.edit().putString("viewerVersion", "32.6").commit();
		upgradeHelper.upgradeViewer();
		assertFalse(DaoManager.createDao(connectionSource, Section.class).isTableExists());
		// 32.5.3 is older: createTableIfNotExists rebuilds only the missing table, and the saved
		// version is overwritten.
		preferences.edit().putString("viewerVersion", "32.5.3").commit();
		upgradeHelper.upgradeViewer();
		assertTrue(DaoManager.createDao(connectionSource, Section.class).isTableExists());
		assertEquals("32.5.4", preferences.getString("viewerVersion", null));
	}

	@Test
	public void configUtilWritesATableConfigForEachClass() throws Exception {
		// The util is run from the temporary root and writes its config into this res/raw folder.
		final File raw = _folder.newFolder("res", "raw");
		// A separate JVM with the test classpath keeps the util's main method and working
		// directory away from the test process.
		final Process process = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "ViewerDatabaseConfigUtil")
				.directory(_folder.getRoot()).inheritIO().start();
		// Exit code 0 means the util finished without error.
		assertEquals(0, process.waitFor());
		final String config = new String(Files.readAllBytes(new File(raw, "ormlite_config.txt").toPath()), StandardCharsets.UTF_8);
		for (final Class<?> persistedClass : CLASSES) {
			// Matching up to the newline keeps a class name from passing as a prefix of a longer
			// one.
			assertTrue(persistedClass.getName(), config.contains("dataClass=" + persistedClass.getName() + "\n"));
		}
	}
}
