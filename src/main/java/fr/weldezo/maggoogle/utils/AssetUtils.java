/*
 * Locates the bundled HTML library page and gives the file URL a WebView uses to load it from the
 * assets.
 */
package fr.weldezo.maggoogle.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AssetUtils {
	public static final String HTML_LIBRARY_PATH = "library/index.html";
	public static final String HTML_LIBRARY_URL = "file:///android_asset/" + HTML_LIBRARY_PATH;

	private final Context _context;

	@Inject
	public AssetUtils(Context context) {
		_context = context;
	}

	/**
	 * Whether the HTML library page ships in the app's assets.
	 */
	public boolean isHtmlLibraryAvailable() {
		// Opening the asset is the test; try-with-resources closes it at once, and any IOException
		// means the page is absent.
		try (InputStream page = _context.getAssets().open(HTML_LIBRARY_PATH)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
