/*
 * Gets a folio's cover image on a background executor. A database record maps each folio id to a
 * cached file and to the folio version it was downloaded for. The file is downloaded again when
 * the record is missing, its version differs or its file is gone. The bitmap is then decoded from
 * the cached file and passed to the handler.
 */
package fr.weldezo.maggoogle.library.preview;

import android.content.Context;
import android.graphics.Bitmap;

import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;
import fr.weldezo.maggoogle.image.BitmapFactory;
import fr.weldezo.maggoogle.model.Folio;
import fr.weldezo.maggoogle.signal.Signal;
import fr.weldezo.maggoogle.utils.HttpUtils;
import fr.weldezo.maggoogle.utils.concurrent.BackgroundExecutor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Gives folios' preview images, downloaded once per folio version and cached on the device.
 */
@Singleton
public class FolioPreviewProvider {
	private final Context _context;
	private final HttpUtils _httpUtils;
	private final BitmapFactory _bitmapFactory;
	private final BackgroundExecutor _executor;

	@Inject
	public FolioPreviewProvider(Context context, HttpUtils httpUtils, BitmapFactory bitmapFactory, BackgroundExecutor executor) {
		_context = context;
		_httpUtils = httpUtils;
		_bitmapFactory = bitmapFactory;
		_executor = executor;
	}

	/**
	 * Loads the folio's preview off the main thread and hands it to the handler: null when the
	 * folio has none or it could not be loaded.
	 */
	public void loadPreview(final Folio folio, final Signal.Handler<Bitmap> handler) {
		_executor.execute(new Runnable() {
			@Override
			public void run() {
				// The handler is called on the executor's thread, with null on any failure.
				handler.onDispatch(getPreview(folio));
			}
		});
	}

	private Bitmap getPreview(Folio folio) {
		// A folio without a cover URL needs no lookup and no download.
		if (folio.getCoverUrl() == null) {
			return null;
		}
		try {
			FolioPreviewRecord record = FolioPreviewRecord.getDao().queryForId(folio.getId());
			// For example, a record for version 3 while the folio is at version 4 triggers a fresh
			// download that overwrites the same file.
			if (record == null || record._version != folio.getVersion() || !new File(record._path).exists()) {
				// There is one file per folio id in the app's cache directory, so a new version
				// replaces the old file.
				final File file = new File(_context.getCacheDir(), "preview-" + folio.getId());
				download(folio.getCoverUrl(), file);
				record = new FolioPreviewRecord(folio.getId(), folio.getVersion(), file.getPath());
				// The record is written only after the download succeeds, so a failed download
				// keeps the old record.
				FolioPreviewRecord.getDao().createOrUpdate(record);
			}
			return _bitmapFactory.decodeFile(record._path);
		} catch (Exception e) {
			DpsLog.w(DpsLogCategory.LIBRARY, e, "No preview for folio %s", folio.getId());
			return null;
		}
	}

	private void download(String url, File file) throws IOException {
		final HttpURLConnection connection = _httpUtils.createConnection(url, null, null, null, null, "GET", 0L);
		// A failed connection or a non-success code throws before any file is written.
		if (connection == null || !HttpUtils.isHttpSuccessful(connection.getResponseCode())) {
			throw new IOException("Could not download " + url);
		}
		// The stream closes before disconnect runs, and REPLACE_EXISTING lets the file be
		// rewritten.
		try (InputStream stream = connection.getInputStream()) {
			Files.copy(stream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			connection.disconnect();
		}
	}
}
