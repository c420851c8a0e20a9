/*
 * Shares one stub HTTP server on port 8642 across tests. It serves a temporary folder that tests
 * fill with folio JSON files and an accounts file. The class also lets tests change the app's
 * settings and wait for background work. stubServer must run before writeFolio, because writeFolio
 * writes into the folder that stubServer sets.
 */
package fr.weldezo.maggoogle;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fr.weldezo.maggoogle.configuration.SettingsService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * The stub server of stubs/ on the settings' port, and waiting for background work.
 */
public final class TestSupport {
	public static final String ACCOUNT = "reader@example.com";
	/**
	 * The password holds '&' and '<', so every path that sends or stores it must escape those
	 * characters.
	 */
	public static final String PASSWORD = "a&b<c";

	private static File _folder;

	private TestSupport() {
	}

	/**
	 * Starts the stub server on first use, then empties its folder but for the one account.
	 *
	 * @return the folder it serves
	 */
	public static synchronized File stubServer() throws IOException {
		// The server starts only once per run and keeps its port and folder; later calls only
		// reset the folder's files.
		if (_folder == null) {
			final File folder = Files.createTempDirectory("stub-server").toFile();
			StubServer.start(8642, folder);
			_folder = folder;
		}
		for (final File file : _folder.listFiles()) {
			file.delete();
		}
		// Writes the only account as one key=value line, backslash-escaped and in ISO-8859-1, the
		// encoding a properties file is read in.
		Files.write(new File(_folder, "accounts.properties").toPath(), (ACCOUNT.replace("@", "\\@") + "=" + PASSWORD.replace("&", "\\&")).getBytes(StandardCharsets.ISO_8859_1));
		return _folder;
	}

	/**
	 * Writes a folio file that the library feed lists.
	 */
	public static void writeFolio(String id, String title) throws IOException {
		Files.write(new File(_folder, id + ".json").toPath(), ("{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"version\":1}").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Changes a setting of the app's SettingsService, as another settings file would.
	 */
	public static void setSetting(String key, String value) throws ReflectiveOperationException {
		// Reaches SettingsService's private _settings Properties by reflection, so the change
		// applies to the instance in the app graph for every later read.
		final Field settings = SettingsService.class.getDeclaredField("_settings");
		settings.setAccessible(true);
		((Properties) settings.get(MainApplication.getApplication().getApplicationGraph().get(SettingsService.class))).setProperty(key, value);
	}

	/**
	 * Runs the main looper until the condition holds; fails after ten seconds.
	 */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// Runs at most 1000 rounds of a 10 ms sleep, which is about ten seconds plus looper time.
		// The main looper is idled before each check so that posted callbacks have already run.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("Timed out");
	}
}
