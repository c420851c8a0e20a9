/*
 * Fetches the folio list from the library endpoint and merges it into the library model. Entries
 * with a known id update that folio, new ids become folios added in one batch, and folios the list
 * no longer holds are marked not to persist and removed. The server's Last-Modified value is
 * stored and sent back as If-Modified-Since, so an unchanged list answers 304 and nothing changes.
 * Every model change passes the operation's modification key.
 */
package fr.weldezo.maggoogle.library.operation;

import com.google.common.io.CharStreams;

import fr.weldezo.maggoogle.configuration.SettingsService;
import fr.weldezo.maggoogle.library.model.LibraryModel;
import fr.weldezo.maggoogle.model.Folio;
import fr.weldezo.maggoogle.model.FolioFactory;
import fr.weldezo.maggoogle.utils.HttpUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Brings the library model in step with the folio list of the library server.
 */
public class LibraryUpdate extends Operation<Void> {
	private final LibraryModel _libraryModel;
	private final SettingsService _settingsService;
	private final HttpUtils _httpUtils;
	private final FolioFactory _folioFactory;

	LibraryUpdate(LibraryModel libraryModel, SettingsService settingsService, HttpUtils httpUtils, FolioFactory folioFactory) {
		super(libraryModel);
		_libraryModel = libraryModel;
		_settingsService = settingsService;
		_httpUtils = httpUtils;
		_folioFactory = folioFactory;
	}

	@Override
	public boolean isStateChanging() {
		return true;
	}

	@Override
	protected void doWork() throws Exception {
		final List<BasicHeader> headers = new ArrayList<BasicHeader>();
		final String lastModified = _libraryModel.getServerLastModifiedDate();
		// Without a stored date the request is unconditional, and the full list is always read.
		if (lastModified != null) {
			headers.add(new BasicHeader("If-Modified-Since", lastModified));
		}
		final HttpURLConnection connection = _httpUtils.createConnection(_settingsService.getString("Endpoints/Library"), null, null, headers, null, "GET", 0L);
		if (connection == null) {
			throw new IOException("No connection to the library server");
		}
		try {
			final int responseCode = connection.getResponseCode();
			// A 304, or a cancel before reading, returns normally, so Operation records no error.
			if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED || isCancelled()) {
				return;
			}
			// Any other non-success code throws, and Operation logs and stores the exception.
			if (!HttpUtils.isHttpSuccessful(responseCode)) {
				throw new IOException("The library server answered " + responseCode);
			}
			final JSONArray entries = new JSONArray(CharStreams.toString(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)));
			// What is left in this copy once the list is read is gone from the server.
			final Map<String, Folio> gone = _libraryModel.getFolios().clone();
			final List<Folio> added = new ArrayList<Folio>();
			for (int i = 0; i < entries.length(); i++) {
				final JSONObject entry = entries.getJSONObject(i);
				// Removing each listed id from the copy both finds the existing folio and leaves
				// behind only the folios the server dropped. For example, with model {a, b} and
				// list [b, c], b is updated, c is created and a is left as gone.
				final Folio folio = gone.remove(entry.getString("id"));
				if (folio == null) {
					added.add(_folioFactory.createFolio(entry));
				} else {
					_folioFactory.updateFolio(folio, entry);
				}
			}
			// Checked after parsing, so a cancel at this point skips the adds, the removals and
			// the stored date.
			if (isCancelled()) {
				return;
			}
			if (!added.isEmpty()) {
				_libraryModel.addFolios(_modificationKey, added);
			}
			for (final Folio folio : gone.values()) {
				// Deleted on the next load unless it is installed.
				folio.setShouldPersist(false);
				folio.persist();
			}
			// Removed in one call, after each gone folio has been persisted with its flag cleared.
			_libraryModel.removeFolios(_modificationKey, new ArrayList<Folio>(gone.values()));
			// Stored only after the merge succeeds, so a failure keeps the old date and the next
			// update fetches the full list again.
			_libraryModel.setServerLastModifiedDate(_modificationKey, connection.getHeaderField("Last-Modified"));
		} finally {
			// Disconnects on every path out of the try, including the 304 and cancel returns.
			connection.disconnect();
		}
	}
}
