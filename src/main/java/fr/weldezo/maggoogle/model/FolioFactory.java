/*
 * Turns library feed entries into new folios, or refreshes existing ones, from each entry's id,
 * title, version and cover URL.
 */
package fr.weldezo.maggoogle.model;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes folios from the entries of the library feed.
 */
@Singleton
public class FolioFactory {
	@Inject
	public FolioFactory() {
	}

	public Folio createFolio(JSONObject entry) throws JSONException {
		// getString throws when the id is missing, so an entry without one fails.
		final Folio folio = new Folio(entry.getString("id"));
		updateFolio(folio, entry);
		return folio;
	}

	/**
	 * Sets the folio's properties from its feed entry; each change is signalled by the folio.
	 */
	public void updateFolio(Folio folio, JSONObject entry) {
		// Missing keys give null for the title and cover URL, and 0 for the version.
		folio.setTitle(entry.optString("title", null));
		folio.setVersion(entry.optInt("version"));
		folio.setCoverUrl(entry.optString("coverUrl", null));
	}
}
