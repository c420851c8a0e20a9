/*
 * Loads key-value settings once, at construction, from settings.properties in the app's assets and
 * serves them as strings, booleans or integers. A missing or unreadable file is logged and leaves
 * every setting unset, so every getter then returns null.
 */
package fr.weldezo.maggoogle.configuration;

import android.content.Context;

import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's settings, read from the settings.properties file shipped in the assets.
 */
@Singleton
public class SettingsService {
	final Properties _settings = new Properties();

	@Inject
	public SettingsService(Context context) {
		try (InputStream stream = context.getAssets().open("settings.properties")) {
			_settings.load(stream);
		} catch (IOException e) {
			DpsLog.e(DpsLogCategory.MODEL, e, "Could not read the settings");
		}
	}

	/**
	 * @return the setting, or null when it is not set
	 */
	public String getString(String key) {
		return _settings.getProperty(key);
	}

	public Boolean getBoolean(String key) {
		final String value = getString(key);
		// Boolean.valueOf gives true only for "true" in any letter case; any other text gives
		// false.
		return (value == null) ? null : Boolean.valueOf(value);
	}

	public Integer getInteger(String key) {
		final String value = getString(key);
		// Throws NumberFormatException when the value is not a decimal integer.
		return (value == null) ? null : Integer.valueOf(value);
	}
}
