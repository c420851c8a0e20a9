/*
 * Singleton factory that pairs a caller's CoverGridView with the injected FolioPreviewProvider to
 * build a new PreviewCachingStrategy on each create call; before field injection that provider is
 * still null.
 */
package fr.weldezo.maggoogle.library;

import fr.weldezo.maggoogle.library.preview.FolioPreviewProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PreviewCachingStrategyFactory {

	@Inject FolioPreviewProvider _folioPreviewProvider;

	@Inject
	public PreviewCachingStrategyFactory() {
	}

    /**
     * Create a new PreviewCachingStrategy and return it to the caller
     */
	public PreviewCachingStrategy create(CoverGridView parent) {
		return new PreviewCachingStrategy(parent, _folioPreviewProvider);
	}
	
}
