/*
 * Supplies the folio covers a grid draws. The first request for a folio id starts a background
 * load through the preview provider, and later requests read the in-memory map. Each loaded cover
 * triggers a redraw, so the grid asks again and gets the cached bitmap.
 */
package fr.weldezo.maggoogle.library;

import android.graphics.Bitmap;

import fr.weldezo.maggoogle.library.preview.FolioPreviewProvider;
import fr.weldezo.maggoogle.model.Folio;
import fr.weldezo.maggoogle.signal.Signal;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the covers of a grid's folios and keeps them in memory.
 */
public class PreviewCachingStrategy {
	private final CoverGridView _grid;
	private final FolioPreviewProvider _folioPreviewProvider;
	private final Map<String, Bitmap> _previews = new ConcurrentHashMap<String, Bitmap>();
	/**
	 * Ids whose load was started. An id stays here even when its load gives null, so a folio
	 * without a cover is never requested twice.
	 */
	private final Set<String> _requested = ConcurrentHashMap.newKeySet();

	public PreviewCachingStrategy(CoverGridView grid, FolioPreviewProvider folioPreviewProvider) {
		_grid = grid;
		_folioPreviewProvider = folioPreviewProvider;
	}

	/**
	 * @return the folio's cover, or null while it loads or when it has none. The first call starts
	 *         the load, and the grid is redrawn once the cover is there.
	 */
	public Bitmap getPreview(final Folio folio) {
		// add returns true only for the first caller per id, so concurrent calls start just one
		// load.
		if (_requested.add(folio.getId())) {
			_folioPreviewProvider.loadPreview(folio, new Signal.Handler<Bitmap>() {
				@Override
				public void onDispatch(Bitmap preview) {
					if (preview != null) {
						_previews.put(folio.getId(), preview);
						// The handler runs on the loader's thread, and posting moves the redraw
						// onto the grid's thread.
						_grid.post(new Runnable() {
							@Override
							public void run() {
								_grid.invalidateViews();
							}
						});
					}
				}
			});
		}
		return _previews.get(folio.getId());
	}
}
